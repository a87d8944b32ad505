/*
 * Builds a message's row of buttons at bind time. Each ButtonItem is inflated into its own view,
 * sized, styled, given a ButtonClickListener and appended to the container. The holder exposes its
 * root view, click-blocking flag and action callback so those listeners can read them when a
 * button is tapped.
 */
package app.chat.ui

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.base.BaseViewHolder
import app.item.ButtonsListItem
import app.style.ChatStyle
import ru.sysavik.express.android.R

class ButtonsViewHolder(
    val rootView: View,
    val clicksBlocked: Boolean,
    val onButtonAction: (String, String) -> Unit,
) : BaseViewHolder<ButtonsListItem>(rootView) {

    /**
     * When the layout lacks this container, bind adds no buttons at all.
     */
    private val buttonsContainer: ViewGroup? = rootView.findViewById(R.id.item_buttons)

    override fun bind(item: ButtonsListItem) {
        // Views from the previous bind are cleared before this item's buttons are added.
        buttonsContainer?.removeAllViews()
        item.buttons.forEach { button ->
            buttonsContainer?.let {
                // Inflated without a parent, so the layout's own root size is not applied; the
                // explicit LinearLayout parameters below supply width, height and margins instead.
                val buttonItem = LayoutInflater
                    .from(rootView.context)
                    .inflate(R.layout.com_calvizo_chat_item_button, null, false)
                val buttonText = buttonItem.findViewById<TextView>(R.id.button_text)
                // Width comes from the button item, and height wraps the text.
                val buttonItemLayoutParams = LinearLayout.LayoutParams(
                    button.width,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                ).apply {
                    setMargins(
                        button.marginStart,
                        button.marginTop,
                        button.marginEnd,
                        button.marginBottom,
                    )
                }
                buttonItem.layoutParams = buttonItemLayoutParams
                buttonText?.let { text ->
                    text.text = button.text
                    text.setTextColor(button.textColor)
                    text.setTextSize(
                        /* unit = */ TypedValue.COMPLEX_UNIT_PX,
                        /* size = */ ChatStyle.getInstance().sizeTextButton.toFloat()
                    )
                    ChatStyle.getInstance().resFontFamilyButton?.let { font ->
                        text.typeface = ResourcesCompat.getFont(
                            /* context = */ text.context,
                            /* id = */ font
                        )
                    }
                }

                buttonItem.setBackgroundResource(button.backgroundRes)
                // The listener keeps this holder and the button, so the block flag and the
                // callback are read when the tap happens.
                buttonItem.setOnClickListener(
                    ButtonClickListener(
                        this@ButtonsViewHolder,
                        button,
                    )
                )

                it.addView(buttonItem)
            }
        }
    }

}
