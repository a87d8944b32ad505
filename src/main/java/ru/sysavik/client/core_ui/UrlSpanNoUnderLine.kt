/*
 * A URLSpan that keeps the superclass's link drawing but turns off the underline after it.
 */
package ru.sysavik.client.core_ui

import android.text.TextPaint
import android.text.style.URLSpan

class UrlSpanNoUnderLine : URLSpan {

  protected constructor() : super(null as String?)

  override fun updateDrawState(ds: TextPaint) {
    super.updateDrawState(ds)
    ds.isUnderlineText = false
  }
}
