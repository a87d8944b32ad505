/*
 * Builds an ordering button from an inflated layout and changes which child views it shows, what
 * they say and whether taps go through, all driven by a State value. The text properties and
 * workTime are observable delegates that push each new value straight into their TextViews. Price,
 * weight and compact are plain fields that are read only while a state is being applied. Assigning
 * state runs StateObserver, which calls applyState; that method sets the enabled or disabled
 * background and then the visibility and text of each child. So the plain fields must be set
 * before state is assigned, because changing them alone does not redraw anything.
 */
package ru.sysavik.client.core_ui.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import formatting.toPriceString
import kotlin.properties.Delegates
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import ru.sysavik.client.entity.WorkTime
import ru.sysavik.express.android.R

/**
 * The only constructor takes an AttributeSet, which init passes to obtainStyledAttributes to read
 * the initial texts.
 */
class OrderingButton(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Maps view ids to views already found under this button. getCachedView fills it on demand,
     * and nothing in this class removes entries.
     */
    @JvmField
    val viewCache = LinkedHashMap<Int, View>()

    /**
     * Holds the listener passed to setOnClickListener. It is attached to buttonLayout only while
     * an enabled state is applied, and detached in the disabled states.
     */
    private var clickListener: OnClickListener? = null

    /**
     * Read only by DOWNPRICE, which shows previousPrice minus currentPrice. Changing either value
     * does not redraw until state is assigned again.
     */
    var currentPrice = 0.0
    var previousPrice = 0.0
    /**
     * Shown in the OVERPRICE reason text through toPriceString; Double.MAX_VALUE is what gets
     * formatted if this is never set.
     */
    var maxPrice = Double.MAX_VALUE
    /**
     * Chooses the 12-corner drawables over the 40-corner ones in both background helpers. It is
     * read only when a state is applied, so setting it alone leaves the current background in
     * place.
     */
    var compact = false

    /**
     * Each set writes the new string into mainTextTextView at once, whatever the state. Visibility
     * is left to applyState.
     */
    var mainText by Delegates.observable("") { _, oldValue, newValue ->
        getCachedView<TextView>(R.id.mainTextTextView).text = newValue
    }

    /**
     * Written to costTextView, which init draws with a strike-through.
     */
    var cost by Delegates.observable("") { _, oldValue, newValue ->
        getCachedView<TextView>(R.id.costTextView).text = newValue
    }

    /**
     * One value feeds two views, so the same price appears whichever of discountedCostTextView and
     * defaultCostTextView the current state leaves visible.
     */
    var discountedCost by Delegates.observable("") { _, oldValue, newValue ->
        getCachedView<TextView>(R.id.discountedCostTextView).text = newValue
        getCachedView<TextView>(R.id.defaultCostTextView).text = newValue
    }

    /**
     * After each set, descriptionTextView gets do_from_to filled with start and end. Reading
     * workTime inside the callback already yields the new value, because observable callbacks run
     * after the value is stored. A null workTime passes null for both format arguments.
     */
    var workTime: WorkTime? by Delegates.observable<WorkTime?>(null) { _, oldValue, newValue ->
        getCachedView<TextView>(R.id.descriptionTextView).text = context.getString(
            R.string.do_from_to,
            workTime?.start,
            workTime?.end,
        )
    }

    /**
     * Passed unchanged, null included, as the format argument of the overweight string in
     * OVERWEIGHT.
     */
    var weight: Double? = null

    /**
     * Every assignment runs applyState through StateObserver, even one that repeats the current
     * value. The initial NOT_INITIALIZED is stored without a callback, so construction leaves the
     * views exactly as inflated.
     */
    var state: State by StateObserver(State.NOT_INITIALIZED)

    init {
        // Must run before any getCachedView call, including the ones made by the observers
        // assigned below, because findViewById searches the children this call adds.
        inflate(context, R.layout.view_ordering_button, this)

        with(getCachedView<TextView>(R.id.costTextView)) {
            // OR-ing keeps the existing paint flags and adds strike-through, so cost always
            // renders crossed out.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        // Attribute indices: 0 = cost, 1 = discountedCost, 2 = mainText
        context.obtainStyledAttributes(attrs, R.styleable.OrderingButton).apply {
            // A missing attribute gives null, which is replaced by an empty string. Each
            // assignment goes through its observer and writes its TextView immediately. The
            // TypedArray is recycled only after all three reads.
            mainText = getString(2) ?: ""
            cost = getString(0) ?: ""
            discountedCost = getString(1) ?: ""
        }.recycle()
    }

    /**
     * Works on the button passed in, not on this; StateObserver passes the enclosing button. Each
     * branch first sets the background, which also attaches or detaches the click listener, and
     * then sets the visibility of the children it touches. isInvisible keeps a hidden view's space
     * in the layout. Any view a branch does not touch keeps whatever the previous state left on
     * it.
     */
    fun applyState(button: OrderingButton) {
        when (button.state) {
            // Disables taps and hides every content block, so progressBar is the only visible
            // child.
            State.LOADING -> {
                button.applyDisabledBackground()

                button.getCachedView<TextView>(R.id.mainTextTextView)
                    .isInvisible = true

                button.getCachedView<TextView>(R.id.defaultCostTextView)
                    .isInvisible = true

                button.getCachedView<Group>(R.id.discountedGroup)
                    .isInvisible = true

                button.getCachedView<Group>(R.id.unavailableShopGroup)
                    .isInvisible = true

                button.getCachedView<TextView>(R.id.reasonTextView)
                    .isInvisible = true

                button.getCachedView<ProgressBar>(R.id.progressBar).isInvisible = false
            }

            // Shows unavailableShopGroup with fixed texts. The try_later text overwrites any hours
            // that the workTime observer wrote into descriptionTextView.
            State.NOT_AVAILABLE -> {
                button.applyDisabledBackground()

                button.getCachedView<TextView>(R.id.mainTextTextView)
                    .isInvisible = true

                button.getCachedView<TextView>(R.id.defaultCostTextView)
                    .isInvisible = true

                button.getCachedView<Group>(R.id.discountedGroup)
                    .isInvisible = true

                button.getCachedView<Group>(R.id.unavailableShopGroup)
                    .isInvisible = false

                button.getCachedView<TextView>(R.id.reasonTextView)
                    .isInvisible = true

                button.getCachedView<TextView>(R.id.statusTextView)
                    .text = button.context.getString(R.string.shop_not_able_to_pay)

                button.getCachedView<TextView>(R.id.descriptionTextView)
                    .text = button.context.getString(R.string.try_later)

                button.getCachedView<ProgressBar>(R.id.progressBar).isInvisible = true
            }

            // Changes nothing, so the views, background and click handling stay as the last
            // applied state left them.
            State.NOT_INITIALIZED -> Unit

            // Same layout as NOT_AVAILABLE, but the description shows the hours from workTime. Set
            // workTime before switching to this state, or the text shows whatever the arguments
            // are at that moment.
            State.NIGHT -> {
                button.applyDisabledBackground()

                button.getCachedView<TextView>(R.id.mainTextTextView)
                    .isInvisible = true

                button.getCachedView<TextView>(R.id.defaultCostTextView)
                    .isInvisible = true

                button.getCachedView<Group>(R.id.discountedGroup)
                    .isInvisible = true

                button.getCachedView<Group>(R.id.unavailableShopGroup)
                    .isInvisible = false

                button.getCachedView<TextView>(R.id.reasonTextView)
                    .isInvisible = true

                button.getCachedView<TextView>(R.id.statusTextView)
                    .text = button.context.getString(R.string.shop_not_able_to_pay)

                button.getCachedView<TextView>(R.id.descriptionTextView)
                    .text = button.context.getString(
                    R.string.do_from_to,
                    button.workTime?.start,
                    button.workTime?.end,
                )

                button.getCachedView<ProgressBar>(R.id.progressBar).isInvisible = true
            }

            // This state hides unavailableShopGroup as well as the status and description text
            // views directly.
            State.DEFAULT -> {
                // The enabled background reattaches clickListener. defaultCostTextView shows the
                // price while the discount block stays hidden.
                button.applyEnabledBackground()

                button.getCachedView<Group>(R.id.unavailableShopGroup)
                    .isInvisible = true

                button.getCachedView<TextView>(R.id.defaultCostTextView)
                    .isInvisible = false

                button.getCachedView<Group>(R.id.discountedGroup)
                    .isInvisible = true

                button.getCachedView<TextView>(R.id.mainTextTextView)
                    .isInvisible = false

                button.getCachedView<TextView>(R.id.statusTextView)
                    .isInvisible = true

                button.getCachedView<TextView>(R.id.descriptionTextView)
                    .isInvisible = true

                button.getCachedView<TextView>(R.id.reasonTextView)
                    .isInvisible = true

                button.getCachedView<ProgressBar>(R.id.progressBar).isInvisible = true
            }

            // Both states share one branch; the reason text is chosen by checking state again
            // inside it.
            State.OVERWEIGHT, State.OVERPRICE -> {
                button.applyDisabledBackground()

                button.getCachedView<TextView>(R.id.mainTextTextView)
                    .isInvisible = true

                button.getCachedView<TextView>(R.id.defaultCostTextView)
                    .isInvisible = true

                button.getCachedView<Group>(R.id.discountedGroup)
                    .isInvisible = true

                button.getCachedView<Group>(R.id.unavailableShopGroup)
                    .isInvisible = true

                button.getCachedView<TextView>(R.id.reasonTextView)
                    .let {
                        it.isInvisible = false

                        // For example, maxPrice 3000.0 is formatted by toPriceString and inserted
                        // into cart_ordering_button_overprice.
                        if (button.state == State.OVERPRICE) {
                            it.text = button.context.getString(
                                R.string.cart_ordering_button_overprice,
                                button.maxPrice.toPriceString()
                            )
                        } else {
                            it.text =
                                button.context.getString(R.string.overweight, button.weight)
                        }
                    }

                button.getCachedView<ProgressBar>(R.id.progressBar).isInvisible = true
            }

            State.DOWNPRICE -> {
                button.applyDisabledBackground()

                button.getCachedView<TextView>(R.id.mainTextTextView)
                    .isInvisible = true

                button.getCachedView<TextView>(R.id.defaultCostTextView)
                    .isInvisible = true

                button.getCachedView<Group>(R.id.discountedGroup)
                    .isInvisible = true

                button.getCachedView<Group>(R.id.unavailableShopGroup)
                    .isInvisible = true

                button.getCachedView<TextView>(R.id.reasonTextView)
                    .let {
                        it.isInvisible = false
                        // For example, previousPrice 1200.0 and currentPrice 1000.0 give 200.0. If
                        // currentPrice is the larger value, the negative difference goes to
                        // toPriceString unchanged.
                        val differ = (button.previousPrice - button.currentPrice).toPriceString()
                        it.text =
                            button.context.getString(R.string.cart_ordering_button_downprice, differ)
                    }

                button.getCachedView<ProgressBar>(R.id.progressBar).isInvisible = true
            }

            // Fixed reason text with no inserted value.
            State.OVERSIZE -> {
                button.applyDisabledBackground()

                button.getCachedView<TextView>(R.id.mainTextTextView)
                    .isInvisible = true

                button.getCachedView<TextView>(R.id.defaultCostTextView)
                    .isInvisible = true

                button.getCachedView<Group>(R.id.discountedGroup)
                    .isInvisible = true

                button.getCachedView<Group>(R.id.unavailableShopGroup)
                    .isInvisible = true

                button.getCachedView<TextView>(R.id.reasonTextView)
                    .let {
                        it.isInvisible = false
                        it.text =
                            button.context.getString(R.string.oversize)
                    }

                button.getCachedView<ProgressBar>(R.id.progressBar).isInvisible = true
            }

            // Enabled like DEFAULT, but it shows discountedGroup in place of defaultCostTextView.
            State.DISCOUNTED -> {
                button.applyEnabledBackground()

                button.getCachedView<Group>(R.id.discountedGroup).isInvisible = false

                button.getCachedView<TextView>(R.id.defaultCostTextView).isInvisible = true

                button.getCachedView<TextView>(R.id.mainTextTextView).isInvisible = false

                button.getCachedView<ProgressBar>(R.id.progressBar).isInvisible = true

                button.getCachedView<Group>(R.id.unavailableShopGroup).isInvisible = true

                button.getCachedView<TextView>(R.id.reasonTextView).isInvisible = true
            }

            // Besides the reason text, this rewrites descriptionTextView with the workTime hours
            // without changing that view's visibility.
            State.PICKUP_NOT_WORKING -> {
                button.applyDisabledBackground()

                button.getCachedView<TextView>(R.id.mainTextTextView)
                    .isInvisible = true

                button.getCachedView<TextView>(R.id.defaultCostTextView)
                    .isInvisible = true

                button.getCachedView<Group>(R.id.discountedGroup)
                    .isInvisible = true

                button.getCachedView<Group>(R.id.unavailableShopGroup)
                    .isInvisible = true

                button.getCachedView<TextView>(R.id.reasonTextView)
                    .let {
                        it.isInvisible = false
                        it.text =
                            button.context.getString(R.string.pick_up_not_working_btn)
                    }

                button.getCachedView<TextView>(R.id.descriptionTextView)
                    .text = button.context.getString(
                    R.string.do_from_to,
                    button.workTime?.start,
                    button.workTime?.end,
                )

                button.getCachedView<ProgressBar>(R.id.progressBar).isInvisible = true
            }

            // Uses the same reason string as PICKUP_NOT_WORKING but leaves the text of
            // descriptionTextView alone.
            State.PICKUP_ON_PAUSE -> {
                button.applyDisabledBackground()

                button.getCachedView<TextView>(R.id.mainTextTextView)
                    .isInvisible = true

                button.getCachedView<TextView>(R.id.defaultCostTextView)
                    .isInvisible = true

                button.getCachedView<Group>(R.id.discountedGroup)
                    .isInvisible = true

                button.getCachedView<Group>(R.id.unavailableShopGroup)
                    .isInvisible = true

                button.getCachedView<TextView>(R.id.reasonTextView)
                    .let {
                        it.isInvisible = false
                        it.text =
                            button.context.getString(R.string.pick_up_not_working_btn)
                    }

                button.getCachedView<ProgressBar>(R.id.progressBar).isInvisible = true
            }

            // Same structure as the other pickup states, with pick_up_unavailable as the reason.
            State.PICKUP_BROKEN -> {
                button.applyDisabledBackground()

                button.getCachedView<TextView>(R.id.mainTextTextView)
                    .isInvisible = true

                button.getCachedView<TextView>(R.id.defaultCostTextView)
                    .isInvisible = true

                button.getCachedView<Group>(R.id.discountedGroup)
                    .isInvisible = true

                button.getCachedView<Group>(R.id.unavailableShopGroup)
                    .isInvisible = true

                button.getCachedView<TextView>(R.id.reasonTextView)
                    .let {
                        it.isInvisible = false
                        it.text =
                            button.context.getString(R.string.pick_up_unavailable)
                    }

                button.getCachedView<ProgressBar>(R.id.progressBar).isInvisible = true
            }
        }
    }

    /**
     * Clearing the listener on buttonLayout makes taps do nothing, while clickListener itself is
     * kept for the next enabled state.
     */
    private fun applyDisabledBackground() {
        getCachedView<ConstraintLayout>(R.id.buttonLayout).setOnClickListener(null)

        if (compact) {
            getCachedView<ConstraintLayout>(R.id.buttonLayout).background = ContextCompat.getDrawable(
                context,
                R.drawable.rectangle_corners_12_dark_grey
            )
        } else {
            getCachedView<ConstraintLayout>(R.id.buttonLayout).background =
                ContextCompat.getDrawable(
                    context,
                    R.drawable.rectangle_corners_40_dark_grey
                )
        }
    }

    private fun applyEnabledBackground() {
        // Attaches whatever clickListener holds right now. A listener set after an enabled state
        // was applied is attached only when state is assigned again.
        getCachedView<ConstraintLayout>(R.id.buttonLayout).setOnClickListener(clickListener)

        if (compact) {
            getCachedView<ConstraintLayout>(R.id.buttonLayout).background =
                ContextCompat.getDrawable(
                    context,
                    R.drawable.rectangle_corners_12_black
                )
        } else {
            getCachedView<ConstraintLayout>(R.id.buttonLayout).background =
                ContextCompat.getDrawable(
                    context,
                    R.drawable.rectangle_corners_40_black
                )
        }
    }

    /**
     * Replaces the View behaviour: the listener is stored instead of being set on this
     * LinearLayout, and only buttonLayout receives it, during enabled states.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        clickListener = l
    }

    // Looks the view up once and caches it; missing views are not cached.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getCachedView(viewId: Int): T {
        // An id that was not found is searched for again on every call. The unchecked cast means a
        // wrong type argument fails where the caller uses the result.
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view as T
    }

    /**
     * Each constant selects one branch of applyState; OVERWEIGHT and OVERPRICE share a branch.
     */
    enum class State {
        DEFAULT,
        DISCOUNTED,
        NIGHT,
        NOT_AVAILABLE,
        LOADING,
        OVERWEIGHT,
        OVERSIZE,
        OVERPRICE,
        DOWNPRICE,
        PICKUP_BROKEN,
        PICKUP_ON_PAUSE,
        PICKUP_NOT_WORKING,
        NOT_INITIALIZED
    }

    /**
     * Inner, so afterChange can reach the enclosing button. It ignores both values and reapplies
     * from the button's state, which already holds newValue when afterChange runs.
     */
    inner class StateObserver(initialValue: State) :
        ObservableProperty<State>(initialValue) {

        override fun afterChange(property: KProperty<*>, oldValue: State, newValue: State) {
            applyState(this@OrderingButton)
        }
    }
}
