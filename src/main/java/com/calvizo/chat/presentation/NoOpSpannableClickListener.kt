/*
 * Four-argument callback that ignores the text, the spannable string, the extras and the extra
 * value, and does nothing.
 */
package com.calvizo.chat.presentation

import android.text.SpannableString

private object NoOpSpannableClickListener : (String, SpannableString?, Map<Any, Any>, Any) -> Unit {
    override fun invoke(
        text: String,
        spannableString: SpannableString?,
        extras: Map<Any, Any>,
        extra: Any
    ) = Unit
}
