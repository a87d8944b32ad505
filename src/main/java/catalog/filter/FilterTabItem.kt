/*
 * Renders one filter block in one of three layouts chosen by the filter type: a flexbox of
 * selectable value chips, a list of switches, or a range with two text fields and a slider. Select
 * and switch filters feed child items into a nested FastAdapter whose selection changes go to
 * itemSelectionListener. Range filters route keyboard actions, focus loss and slider moves through
 * the companion lambdas into valueChangedListener and priceRangeListener. The bound view is kept
 * in itemView so setEditValues and updatePriceRange can update it after binding; before the first
 * bind both do nothing.
 */
package catalog.filter

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.product3.ProductFilter
import app.product3.ProductFilter.FilterType
import keyboard.showKeyboard
import views.findActivity
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.slider.RangeSlider
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.ISelectionListener
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.mikepenz.fastadapter.select.getSelectExtension
import ru.sysavik.express.android.R

class FilterTabItem(model: ProductFilter) : ModelAbstractItem<ProductFilter, FilterTabItem.FilterTabViewHolder>(model) {

    /**
     * Each filter type maps to its own layout, and type reuses that id, so RecyclerView only hands
     * a view of the same layout back to items of the same kind.
     */
    override val layoutRes: Int = when (model.type) {
        is FilterType.Range -> R.layout.catalog_item_filter_tab_range
        is FilterType.Switch -> R.layout.catalog_item_filter_tab_switch
        else -> R.layout.catalog_item_filter_tabs
    }
    override val type: Int = layoutRes

    override var identifier: Long = model.hashCode().toLong() // TODO: use real id

    /**
     * Callbacks default to no-ops, so an owner assigns only the ones it needs; they are read when
     * an event fires, so assigning them after bind still takes effect.
     */
    var itemSelectionListener: (IItem<*>) -> Unit = {}
    var modelClickListener: (ProductFilter) -> Unit = {}
    /**
     * The Boolean is true for the "from" field and false for the "to" field, as the companion
     * lambdas below pass it.
     */
    var valueChangedListener: (String, FilterTabItem, Boolean) -> Unit = { _, _, _ -> }
    var priceRangeListener: (Int, Int, FilterTabItem, Boolean) -> Unit = { _, _, _, _ -> }

    /**
     * Nested adapter for the chips or switches; multi-select with deselection lets each child
     * toggle on its own, and selectWithItemUpdate rebinds a toggled child so its view picks up the
     * new state.
     */
    private val itemAdapter = ItemAdapter<IItem<*>>()
    private val fastAdapter = FastAdapter.with(itemAdapter).apply {
        getSelectExtension().apply {
            isSelectable = true
            selectWithItemUpdate = true
            multiSelect = true
            allowDeselection = true
            this.selectionListener = object : ISelectionListener<IItem<*>> {
                override fun onSelectionChanged(item: IItem<*>, selected: Boolean) {
                    itemSelectionListener(item)
                }
            }
        }
    }

    /**
     * Set on every bind and read by setEditValues and updatePriceRange; stays null until the first
     * bind.
     */
    private var itemView: View? = null

    companion object {
        /**
         * Commits the "from" field only when the keyboard's Done action is pressed; any other
         * action is ignored.
         */
        val onFromValueEditorAction: (View, FilterTabItem, Int) -> Unit = { view, item, actionId ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val text = cleanPrice(view.findViewById<EditText>(R.id.fromValueEditText).text.toString())
                item.valueChangedListener.invoke(text, item, true)
            }
        }

        val onToValueEditorAction: (View, FilterTabItem, Int) -> Unit = { view, item, actionId ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val text = cleanPrice(view.findViewById<EditText>(R.id.toValueEditText).text.toString())
                item.valueChangedListener.invoke(text, item, false)
            }
        }

        /**
         * Commits the field's cleaned text when it loses focus; gaining focus does nothing beyond
         * reading the text.
         */
        val onFromValueFocusChange: (View, FilterTabItem, Boolean) -> Unit = { view, item, hasFocus ->
            val text = cleanPrice(view.findViewById<EditText>(R.id.fromValueEditText).text.toString())
            if (!hasFocus) {
                item.valueChangedListener.invoke(text, item, true)
            }
        }

        val onToValueFocusChange: (View, FilterTabItem, Boolean) -> Unit = { view, item, hasFocus ->
            val text = cleanPrice(view.findViewById<EditText>(R.id.toValueEditText).text.toString())
            if (!hasFocus) {
                item.valueChangedListener.invoke(text, item, false)
            }
        }

        /**
         * A getter, so each access builds a new lambda. It reads both thumbs from pricesSeekBar
         * rather than from the slider argument and truncates them with toInt, so 1499.7 becomes
         * 1499; the last flag is always false.
         */
        val onPriceRangeChanged: (View, FilterTabItem, RangeSlider) -> Unit
            get() = { view, item, _ ->
                val min = view.findViewById<RangeSlider>(R.id.pricesSeekBar).values[0].toInt()
                val max = view.findViewById<RangeSlider>(R.id.pricesSeekBar).values[1].toInt()

                item.priceRangeListener.invoke(min, max, item, false)
            }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bindView(holder: FilterTabViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        itemView = holder.itemView
        // The holder is kept out of the recycle pool, so its view is not handed to another item
        // while this one still holds it in itemView and keeps its listeners on it.
        holder.setIsRecyclable(false)
        with(holder.itemView) {
            when (model.type) {
                is FilterType.Select -> {
                    val help = model.help
                    // A null or blank help text removes any icon left on the title; otherwise a
                    // question icon is placed at the end of the title.
                    if (help.isNullOrBlank()) {
                        findViewById<TextView>(R.id.titleCategory).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                    } else {
                        findViewById<TextView>(R.id.titleCategory).setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(context, R.drawable.ic_question_circle),
                            null
                        )

                        // Returning onIcon consumes only touches on the icon, so other touches on
                        // the title fall through to normal handling.
                        findViewById<TextView>(R.id.titleCategory).setOnTouchListener { view, event ->
                            // Only a touch on the right drawable (the help icon) counts; it fires on release.
                            val onIcon = event.x >= view.width - (view as TextView).totalPaddingRight
                            if (onIcon && event.action == MotionEvent.ACTION_UP) ModelClickHandler(this@FilterTabItem)(view)
                            onIcon
                        }
                    }

                    // Only the first six values and any checked ones are shown; the rest are counted in the "all" label
                    val productItems = model.values
                        .asSequence()
                        .filterIndexed { index, item ->
                            if ((index < 6) or item.isChecked) return@filterIndexed true
                            // Runs only for a hidden value, so when nothing is hidden the label
                            // stays as the layout set it. With 10 values and the ninth checked,
                            // indices 0 to 5 and 8 are kept and the label ends in 10. Because the
                            // sequence is lazy, this happens during toList.
                            findViewById<TextView>(R.id.categoryTotalCount).apply {
                                visibility = View.VISIBLE
                                text = this.context.getString(R.string.catalog_all) + " " + model.values.size
                            }
                            false
                        }
                        .map { productFilterValue ->

                            CategoryChildItem(productFilterValue).apply {
                                // Chips start selected when their value is checked, which
                                // CategoryChildItem then reads back from itemView.
                                isSelected = productFilterValue.isChecked
                            }
                        }
                        .toList()

                    // Replaces the nested list's items, computing the change set with DiffUtil and
                    // dispatching it to fastAdapter.
                    FastAdapterDiffUtil.set(itemAdapter, productItems)

                    findViewById<RecyclerView>(R.id.productListRecycler).apply {
                        adapter = fastAdapter
                        // Flexbox wraps the chips onto as many lines as they need.
                        layoutManager = FlexboxLayoutManager(this.context)
                    }

                    findViewById<TextView>(R.id.titleCategory).apply {
                        text = model.name
                        isSelected = this.isSelected
                    }
                }
                is FilterType.Switch -> {
                    // Only the filter whose name equals the catalog_economy string gets a visible
                    // heading and switches labelled by each value's own name; any other switch
                    // filter has no heading and labels every switch with the filter name.
                    if (model.name == context.getString(R.string.catalog_economy)){
                        findViewById<TextView>(R.id.switchTitleCategory).apply {
                            text = model.name
                            visibility = View.VISIBLE
                        }
                    }

                    val items = model.values.map { productFilterValue ->

                        if (model.name == context.getString(R.string.catalog_economy)) {
                            SwitchFilterItem(productFilterValue.name, productFilterValue).apply {
                                isSelected = productFilterValue.isChecked
                            }
                        } else {
                            SwitchFilterItem(model.name, productFilterValue).apply {
                                isSelected = productFilterValue.isChecked
                            }
                        }
                    }

                    FastAdapterDiffUtil.set(itemAdapter, items)

                    findViewById<RecyclerView>(R.id.switchListRecycler).apply {
                        adapter = fastAdapter
                    }
                }
                else -> {
                    // Returning false leaves the action unconsumed, so the field's default Done
                    // handling still runs after the callback.
                    findViewById<EditText>(R.id.fromValueEditText).setOnEditorActionListener { _, actionId, _ -> onFromValueEditorAction(this, this@FilterTabItem, actionId); false }
                    findViewById<EditText>(R.id.toValueEditText).setOnEditorActionListener { _, actionId, _ -> onToValueEditorAction(this, this@FilterTabItem, actionId); false }
                    findViewById<EditText>(R.id.fromValueEditText).addTextChangedListener(FromValueWatcher(this))
                    findViewById<EditText>(R.id.toValueEditText).addTextChangedListener(ToValueWatcher(this))
                    findViewById<EditText>(R.id.toValueEditText).setOnFocusChangeListener { _, hasFocus -> onToValueFocusChange(this, this@FilterTabItem, hasFocus) }
                    findViewById<EditText>(R.id.fromValueEditText).setOnFocusChangeListener { _, hasFocus -> onFromValueFocusChange(this, this@FilterTabItem, hasFocus) }
                    // The fromUser argument is dropped, so the listener also fires when
                    // updatePriceRange moves the thumbs through setValues.
                    findViewById<RangeSlider>(R.id.pricesSeekBar).addOnChangeListener { slider, _, _ -> onPriceRangeChanged(this, this@FilterTabItem, slider) }
                    findViewById<RangeSlider>(R.id.pricesSeekBar).addOnSliderTouchListener(PriceSliderListener(this, this@FilterTabItem))

                    findViewById<LinearLayout>(R.id.fromValueLayout).setOnClickListener { editValue(this, R.id.fromValueEditText) }
                    findViewById<LinearLayout>(R.id.toValueLayout).setOnClickListener { editValue(this, R.id.toValueEditText) }

                    findViewById<TextView>(R.id.rangeTitle).text = model.name

                    // Missing values start the slider thumbs at the filter's min and max bounds.
                    updatePriceRange(model.fromValue ?: model.minValue ?: 0, model.toValue ?: model.maxValue ?: 0)

                    // Unit labels appear only for the filter whose code is "price"; other range
                    // filters show bare numbers.
                    val showUnits = model.code == "price"

                    findViewById<TextView>(R.id.fromUnitTxt).visibility = if (showUnits) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.toUnitTxt).visibility = if (showUnits) View.VISIBLE else View.GONE
                }
            }
        }

    }

    override fun getViewHolder(v: View): FilterTabViewHolder {
        return FilterTabViewHolder(v)
    }

    /**
     * Writes both bounds through formatPriceText into the text fields of the last bound view; does
     * nothing before the first bind.
     */
    fun setEditValues(fromValue: Int?, toValue: Int?) {
        itemView?.let { view ->
            view.findViewById<EditText>(R.id.fromValueEditText).setText(formatPriceText(fromValue.toString()))
            view.findViewById<EditText>(R.id.toValueEditText).setText(formatPriceText(toValue.toString()))
        }
    }

    /**
     * Shows the bounds as "min-max", for example "100-5000", then moves the slider thumbs to the
     * given values.
     */
    fun updatePriceRange(fromValue: Int?, toValue: Int?) {
        itemView?.let { view ->
            view.findViewById<TextView>(R.id.priceLimitTxt).text = "${model.minValue}-${model.maxValue}"
            view.findViewById<RangeSlider>(R.id.pricesSeekBar).apply {
                // The slider is reconfigured only when min is below max, because a RangeSlider
                // needs valueFrom below valueTo. With min 100, max 5000 and bounds 300 and 2000,
                // the thumbs land at 300 and 2000; min equal to max leaves the slider as it was.
                if ((model.minValue?.toFloat() ?: 0f) < (model.maxValue ?: 0)) {
                    valueTo = (model.maxValue ?: 0).toFloat()
                    valueFrom = (model.minValue ?: 0).toFloat()
                    setValues(fromValue?.toFloat() ?: 0f,toValue?.toFloat() ?: 0f)
                }
            }
        }
    }

    /** A tap on a price box enables and focuses its field and shows the keyboard. */
    private fun editValue(view: View, fieldId: Int) {
        val field = view.findViewById<EditText>(fieldId)
        field.isEnabled = true
        field.requestFocus()
        view.findActivity()?.showKeyboard(field)
    }

    class FilterTabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
