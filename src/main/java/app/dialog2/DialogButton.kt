/*
 * Names the control that ended a bottom sheet; Close is the starting value.
 */
package app.dialog2

enum class DialogButton {
    Positive,
    Negative,
    Close
}
