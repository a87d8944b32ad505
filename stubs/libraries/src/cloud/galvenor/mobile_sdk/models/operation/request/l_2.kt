// Stand-in for the marketing SDK's product list item (`cloud.galvenor.mobile_sdk.models.operation.request.l_2`),
// a library no registry serves. Only what the app calls: count, product, price and the per-item flag.
package cloud.galvenor.mobile_sdk.models.operation.request

data class l_2(
    val count: Double,
    val product: m_2,
    val price: Double?,
    val isPricePerItem: Boolean?
)
