package com.calvizo.chat.presentation

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Counts the messages that came since the visitor last read, up to the newest one ([timestamp]),
 * marks them read and hands [scrollTo] the position of the first of them (the newest is 0).
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
internal fun UpdateCountUnreadMessagesCoroutine(
    viewModel: ChatViewModel,
    timestamp: Long?,
    scrollTo: (Int) -> Unit,
    completion: Continuation<Unit>?
): suspend CoroutineScope.() -> Unit = {
    val countUnreadMessages = viewModel.countUnreadMessages(timestamp)
    viewModel.readMessages()
    scrollTo((countUnreadMessages - 1).coerceAtLeast(0))
}
