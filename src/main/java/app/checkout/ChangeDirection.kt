/*
 * Names the two directions a change can take: up or down.
 */
package app.checkout

enum class ChangeDirection {
    INCREMENT, DECREMENT
}
