/*
 * Clickable text span that runs the given action on click and forces its text to be drawn
 * underlined after the default styling.
 */
package ui.util

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickableLinkSpan(private val onClickAction: () -> Unit) : ClickableSpan() {

    override fun onClick(widget: View) {
        onClickAction.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
    }
}
