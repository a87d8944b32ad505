package ru.sysavik.client.core_ui.view.switcherselector

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ru.sysavik.express.android.R

/**
 * A two-way switch between delivery (position 0) and pickup (position 1). A tap selects the
 * tapped side and tells the switch listener its position; selectItem only moves the selection.
 */
class SwitcherSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var switchListener: (Int) -> Unit = {}

    private val items = listOf(R.string.switcher_selector_delivery, R.string.switcher_selector_pickup)
        .mapIndexed { position, title ->
            TextView(context).apply {
                setText(title)
                gravity = Gravity.CENTER
                setPadding(0, 16, 0, 16)
                setOnClickListener {
                    selectItem(position)
                    switchListener(position)
                }
                addView(this, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            }
        }

    init {
        orientation = HORIZONTAL
        selectItem(0)
    }

    fun setSwitchListener(listener: (Int) -> Unit) {
        switchListener = listener
    }

    fun selectItem(position: Int) {
        items.forEachIndexed { index, item ->
            item.isSelected = index == position
            item.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    if (index == position) R.color.switcher_selector_selected else R.color.switcher_selector_idle
                )
            )
        }
    }
}
