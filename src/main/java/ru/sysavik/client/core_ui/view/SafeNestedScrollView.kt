/*
 * A NestedScrollView whose size-change handling cannot throw out of onSizeChanged: any Exception
 * from the parent implementation is logged together with the view's tag and otherwise dropped.
 */
package ru.sysavik.client.core_ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import timber.log.Timber

/**
 *  CustomView класс с переопределенной функцией onSizeChanged для обработки ошибки краша
 */
class SafeNestedScrollView : NestedScrollView {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * When the catch fires, the parent's remaining size-change work for that call is skipped, and
     * the new w and h are not retried.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        try {
            super.onSizeChanged(w, h, oldw, oldh)
        } catch (ex: Exception) {
            val tag = getTag()?.toString()
            Timber.e(ex)
            Timber.d("NestedScrollView, onSizeChanged error, fragment tag -%s", tag)
        }
    }

}
