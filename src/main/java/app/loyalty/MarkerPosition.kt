package app.loyalty

/**
 * Corner of a promotion preview where a marker is drawn; [value] is the position string the server
 * sends. DEFAULT stands for an absent or unknown position.
 */
enum class MarkerPosition(val value: String) {
    TOP_LEFT("top_left"),
    TOP_RIGHT("top_right"),
    BOTTOM_LEFT("bottom_left"),
    BOTTOM_RIGHT("bottom_right"),
    DEFAULT("")
}
