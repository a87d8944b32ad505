package selection

/**
 * Where the main screen's model registers for order uuids to confirm and deep links to open.
 */
object SelectionHub {
    private var uuidListener: ((String) -> Unit)? = null
    private var deepLinkListener: ((String?) -> Unit)? = null

    fun uuidSelection(listener: (String) -> Unit) {
        uuidListener = listener
    }

    fun deepLinkSelection(listener: (String?) -> Unit) {
        deepLinkListener = listener
    }
}
