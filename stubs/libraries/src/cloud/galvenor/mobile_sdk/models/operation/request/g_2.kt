// Stand-in for the marketing SDK's operation body (`cloud.galvenor.mobile_sdk.models.operation.request.g_2`),
// a library no registry serves. Only what the app builds: the point of contact, the cart's product list
// and the viewed category's ids.
package cloud.galvenor.mobile_sdk.models.operation.request

import cloud.galvenor.mobile_sdk.models.operation.d_2

data class g_2(
    val pointOfContact: String? = null,
    val productList: List<l_2>? = null,
    val productCategory: d_2? = null
)
