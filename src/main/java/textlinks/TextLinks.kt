/*
 * Appends a tappable link phrase after a string resource's text and sets up the TextView so taps
 * reach the link.
 */
package textlinks

import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import ru.sysavik.express.android.R
import ui.util.ClickableLinkSpan

/**
 * Shows the text of [textId] followed by the loyalty-agreement link; a tap on the link calls
 * [onClick].
 */
fun TextView.setLinkText(@StringRes textId: Int, onClick: () -> Unit) {
    val source = context.getString(R.string.loyalty_agreement_link)
    val textBuilder = SpannableStringBuilder(context.getString(textId)).append(" ")
    val spannable = SpannableString(source)
    // The span covers the whole link string and none of the leading text or space.
    spannable.setSpan(ClickableLinkSpan(onClick), 0, source.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    textBuilder.append(spannable)
    setLinkTextColor(ContextCompat.getColor(context, R.color.black_100))
    // Without LinkMovementMethod, the TextView would not pass taps on to the clickable span.
    movementMethod = LinkMovementMethod.getInstance()
    text = textBuilder
    // A transparent highlight hides the color drawn over the link while it is pressed.
    highlightColor = Color.TRANSPARENT
}
