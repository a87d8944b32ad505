/*
 * Vertical layout that expects a content child from XML and, once inflated, inserts a title
 * TextView above it at index 0. The title text comes from a styled attribute and reaches the view
 * through an observable delegate. The error text and error visibility use delegates the same way.
 * Toggling error visibility shows or hides the error view and swaps the content child's background
 * between a red-bordered and a plain-bordered rounded rectangle.
 */
package ru.sysavik.client.core_ui_wl.view.textlayout

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import ru.sysavik.client.core_ui_wl.Styleable
import ru.sysavik.express.android.R

/**
 * Vertical layout that adds a title view above its content child.
 * Subclasses can add an error view in [setupErrorView].
 */
public open class TopHintTextLayout : LinearLayout {

    private inner class TitleDelegate(initialValue: String) : ObservableProperty<String>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            titleView.text = newValue
        }
    }

    private inner class ErrorDelegate(initialValue: String) : ObservableProperty<String>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            errorView.text = newValue
        }
    }

    private inner class ErrorVisibilityDelegate(initialValue: Boolean) : ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            errorView.visibility = if (newValue) View.VISIBLE else View.GONE
            val layout = if (newValue) {
                R.drawable.rectangle_corners_26_border_red
            } else {
                R.drawable.rectangle_corners_26_border
            }
            // Once onFinishInflate has inserted the title at index 0, index 1 holds the content
            // child.
            getChildAt(1)?.setBackgroundResource(layout)
        }
    }

    /**
     * Created during construction, before applyAttributes runs, so the title delegate can write
     * into it; it joins the hierarchy only in setupTitleView.
     */
    protected val titleView: TextView = TextView(context)
    protected val errorView: TextView = TextView(context)

    private val titleDelegate = TitleDelegate("")
    private val errorDelegate = ErrorDelegate("")
    private val errorVisibleDelegate = ErrorVisibilityDelegate(false)

    private var title: String by titleDelegate
    public var error: String by errorDelegate
    private var errorIsVisible: Boolean by errorVisibleDelegate

    public constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        orientation = VERTICAL
        applyAttributes(attrs)
    }

    public constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):
            super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, Styleable.TopHintTextLayout).apply {
            // A missing attribute becomes an empty title rather than null.
            title = getString(0) ?: ""
            recycle()
        }
    }

    protected open fun setupTitleView() {
        titleView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            isFocusable = true
            isFocusableInTouchMode = true
            setTextColor(context.resources.getColor(R.color.grey_82))
        }
        addView(titleView, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Empty here, so the base never adds errorView to the layout; error text and visibility then
     * change only the detached view, while the border swap still applies.
     */
    protected open fun setupErrorView() {

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Fails fast when the layout has no XML child, because the error border depends on the
        // content child's position.
        getChildAt(0) ?: throw IllegalStateException("Child not found at position 0.")
        setupTitleView()
        setupErrorView()
    }

    public fun setErrorVisible(isVisible: Boolean) {
        errorIsVisible = isVisible
    }
}
