/*
 * Header content: a title id and an optional service name, address and search postfix.
 */
package app.product

data class HeaderDataModel(
    val titleId: Int,
    val serviceName: String?,
    val address: String?,
    val searchPostfix: String?,
)
