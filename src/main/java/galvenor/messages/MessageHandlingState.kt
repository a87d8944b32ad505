/*
 * Records the attempt number and whether the message was displayed.
 */
package galvenor.messages

internal data class MessageHandlingState(val attemptNumber: Int, val isMessageDisplayed: Boolean)
