package resources

/**
 * Strings for view models, without a Context.
 */
interface ResourceProvider {
    fun getString(resId: Int, vararg args: String): String
}
