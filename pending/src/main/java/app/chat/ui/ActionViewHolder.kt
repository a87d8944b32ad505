/*
 * Shows one selectable action of a message. bind fills the label and background from the item and
 * the shared ChatStyle singleton. It also remembers the item's id so a tap on the row can hand it
 * to the click handler.
 */
package app.chat.ui

import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import app.base.BaseViewHolder
import app.item.ActionItem
import app.style.ChatStyle
import ru.sysavik.express.android.R

class ActionViewHolder(
    view: View,
    private val clickable: Boolean,
    private val clickHandler: (actionId: String) -> Unit,
) : BaseViewHolder<ActionItem>(view),
    View.OnClickListener {

    private val actionContainer: ViewGroup? = view.findViewById(R.id.item_action)
    private val actionText: TextView? = view.findViewById(R.id.action_text)

    /**
     * Id of the last bound item; it stays null until the first bind, so earlier clicks are
     * ignored.
     */
    private var actionValue: String? = null

    init {
        view.setOnClickListener(this)
    }

    override fun bind(item: ActionItem) {
        actionValue = item.id

        actionContainer?.let {
            // Every action row gets the same width from the style, replacing whatever width the
            // layout set.
            it.layoutParams.width = ChatStyle.getInstance().widthItemAction
        }

        actionText?.let {
            it.text = item.actionText
            it.setTextColor(
                if (item.selected) ChatStyle.getInstance().colorTextActionSelected
                else ChatStyle.getInstance().colorTextAction
            )
            // The style size is taken as raw pixels, not scaled sp.
            it.setTextSize(
                /* unit = */ TypedValue.COMPLEX_UNIT_PX,
                /* size = */ ChatStyle.getInstance().sizeTextAction.toFloat()
            )
            // The font is only replaced when the style names one; otherwise the typeface already
            // on the view is kept.
            ChatStyle.getInstance().resFontFamilyAction?.let { font ->
                it.typeface = ResourcesCompat.getFont(
                    /* context = */ it.context,
                    /* id = */ font
                )
            }
        }

        itemView.let {
            it.setBackgroundResource(item.backgroundRes)
            if (item.selected) {
                ViewCompat.setBackgroundTintList(
                    it,
                    ColorStateList.valueOf(ChatStyle.getInstance().colorBackgroundActionSelected)
                )
            }
        }
    }

    override fun onClick(view: View) {
        if (!clickable) {
            actionValue?.let(clickHandler)
        }
    }

}
