// Stand-in for the marketing SDK's identifier set (`cloud.galvenor.mobile_sdk.models.operation.d_2`),
// a library no registry serves. Only what the app calls: built from (system, id) pairs.
package cloud.galvenor.mobile_sdk.models.operation

class d_2(vararg pairs: Pair<String, String?>) {
    val ids: Map<String, String?> = pairs.toMap()

    override fun equals(other: Any?) = other is d_2 && other.ids == ids
    override fun hashCode() = ids.hashCode()
    override fun toString() = "Ids$ids"
}
