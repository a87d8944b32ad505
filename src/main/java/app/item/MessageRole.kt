/*
 * Names which side of the chat a message belongs to; item classes pick their layout from it.
 */
package app.item

enum class MessageRole {
    USER,
    OPERATOR,
    NEUTRAL
}
