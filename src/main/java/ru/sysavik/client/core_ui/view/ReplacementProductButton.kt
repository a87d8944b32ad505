/*
 * A ConstraintLayout button that inflates its own layout and shows a title, a cost and a
 * price-difference status. Initial texts come from styled attributes in init. Later changes go
 * through costText and status, whose delegates write straight into child TextViews found through a
 * per-instance id cache.
 */
package ru.sysavik.client.core_ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.properties.Delegates
import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import app.checkout.PriceDifference
import ru.sysavik.express.android.R

class ReplacementProductButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    /**
     * The empty initial value is never written to the view; only later assignments reach
     * costTextView, and null clears it.
     */
    private val costTextProperty: ReadWriteProperty<Any?, String?> = Delegates.observable("") { _, _, text ->
        (findCachedView(R.id.costTextView) as TextView).text = text
    }
    var costText: String? by costTextProperty
    private val statusProperty: ObservableProperty<PriceDifference.Status> =
        StatusTextProperty(PriceDifference.Status.RETURN, this)
    var status: PriceDifference.Status by statusProperty
    /**
     * Declared before init, so it exists when init's findCachedView calls run; the delegates above
     * only touch it when their setters fire.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        View.inflate(context, R.layout.view_replacement_product_button, this)

        with(context.theme.obtainStyledAttributes(attrs, R.styleable.ReplacementProductButton, 0, 0)) {
            getString(1)?.let { text -> (findCachedView(R.id.titleTextView) as TextView).text = text }
            getString(0)
                ?.let { text -> (findCachedView(R.id.costTextView) as TextView).text = text }
            getString(2)
                ?.let { text -> (findCachedView(R.id.statusTextView) as TextView).text = text }
            recycle()
        }
    }

    /**
     * Found views are cached by id. A miss returns null from the function before getOrPut stores
     * anything, so absent ids are searched again on each call.
     */
    fun findCachedView(@IdRes id: Int): View? =
        viewCache.getOrPut(id) {
            findViewById<View?>(id) ?: return null
        }
}
