/*
 * Callback that ignores its string argument and always returns null.
 */
package com.calvizo.chat.presentation

private object NoOpStringConsumer : (String) -> Any? {
    override fun invoke(string: String): Any? = null
}
