package app.transfer

/**
 * Every field defaults to null, so any subset may be absent.
 */
data class TransferFileInfo(
    /**
     * File size
     */
    val size: Long? = null,
    /**
     * File height
     */
    val height: Int? = null,
    /**
     * File width
     */
    val width: Int? = null
)
