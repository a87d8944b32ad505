package app.ui.listeners

/**
 * Holds a lazily initialized default length.
 */
object DefaultLengthHolder {
    /**
     * Always 12; lazy only defers creating the value until first access.
     */
    val defaultLength by lazy { 12 }
}
