/*
 * URL span that draws its link text without an underline and keeps the rest of the link styling.
 */
package ru.sysavik.client.core_ui_wl

import android.text.TextPaint
import android.text.style.URLSpan

public class UrlSpanNoUnderLine protected constructor(): URLSpan(null as String?) {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)

        ds.setUnderlineText(false)
    }

}
