/*
 * A vertical select field: a title line that shows either a value or a hint, plus an end icon, a
 * frame and an error message. Setters of text, hint and endIcon write to cached child views.
 * Setting isVisibleError runs ErrorVisibleProperty, which calls back into updateEndIconColor and
 * applyHint.
 */
package ru.sysavik.client.core_ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import kotlin.properties.Delegates
import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import ru.sysavik.express.android.R

open class SelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Writes the value into the same titleTextView the hint uses, in full colour; whichever of
     * text or hint was set last is what shows.
     */
    private val textProperty: ReadWriteProperty<Any?, String> = Delegates.observable("") { _, _, newText ->
        (findCachedView(R.id.titleTextView) as TextView).text = newText
        (findCachedView(R.id.titleTextView) as TextView).setTextColor(ContextCompat.getColor(context, R.color.black_100))
    }
    var text: String by textProperty
    /**
     * Hints reuse titleTextView, but in the faded black_40 colour.
     */
    private val hintProperty: ReadWriteProperty<Any?, String> = Delegates.observable("") { _, _, hint ->
        (findCachedView(R.id.titleTextView) as TextView).text = hint
        (findCachedView(R.id.titleTextView) as TextView).setTextColor(ContextCompat.getColor(context, R.color.black_40))
    }
    var hint: String by hintProperty
    private val endIconProperty: ReadWriteProperty<Any?, Drawable?> = Delegates.observable(null) { _, _, drawable ->
        (findCachedView(R.id.endIconImageView) as ImageView).setImageDrawable(drawable)
    }
    private var endIcon: Drawable? by endIconProperty

    private val errorVisibleProperty: ObservableProperty<Boolean> = ErrorVisibleProperty(false, this)
    var isVisibleError: Boolean by errorVisibleProperty
    /**
     * The -1 start value is never looked up, because afterChange runs only on assignment.
     */
    private val errorResProperty: ObservableProperty<Int> = ErrorResProperty(-1, this)
    var errorRes: Int by errorResProperty
    /**
     * Set once from the styled attributes. When false, the error message never shows and the end
     * icon tint is left as it is.
     */
    internal var visibleError: Boolean = false

    protected open val layoutId: Int
        get() = R.layout.view_select

    init {
        inflate(context, layoutId, this)

        orientation = VERTICAL

        context.obtainStyledAttributes(attrs, R.styleable.SelectView).apply {
            // text is set before hint, so a hint given in XML replaces the text in the title on
            // creation.
            text = getString(3) ?: ""
            getString(2)?.let { hint = it }
            endIcon = getDrawable(0)
            visibleError = getBoolean(1, false)
            recycle()
        }
    }

    fun findCachedView(@IdRes id: Int): View? =
        viewCache.getOrPut(id) {
            findViewById<View?>(id) ?: return null
        }

    /**
     * Tints orange when error display is allowed and active, and grey when allowed but inactive;
     * with visibleError false the existing tint stays.
     */
    internal fun updateEndIconColor() {
        if (visibleError && isVisibleError)
            (findCachedView(R.id.endIconImageView) as ImageView).setColorFilter(ContextCompat.getColor(context, R.color.orange))
        else if (visibleError)
            (findCachedView(R.id.endIconImageView) as ImageView).setColorFilter(ContextCompat.getColor(context, R.color.black_40))
    }

    /**
     * While the error is showing, the hint is copied into text, which re-runs the text observer on
     * titleTextView.
     */
    internal fun applyHint() {
        if (isVisibleError)
            text = hint
    }
}
