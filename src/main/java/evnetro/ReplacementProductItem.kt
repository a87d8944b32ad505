/*
 * Shows one SubstituteProduct as a selectable row with its name, amount, image and a radio button
 * that mirrors FastAdapter's selection state. ItemClickHook keeps the selection to a single row:
 * on a click it clears all selections, selects the clicked position, then hands the item to the
 * callback. The hook needs a FastAdapter with a SelectExtension registered.
 */
package evnetro

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import formatting.toImageUrl
import com.bumptech.glide.Glide
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.AbstractItem
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.mikepenz.fastadapter.listeners.ClickEventHook
import com.mikepenz.fastadapter.select.SelectExtension
import replacement.ui.describeAmount
import orders.replacement.SubstituteProduct
import kotlinx.android.synthetic.main.products_replacement_item_replacement_product.view.*
import ru.sysavik.express.android.R

class ReplacementProductItem(model: SubstituteProduct) :
    ModelAbstractItem<SubstituteProduct, ReplacementProductItem.ReplacementProductViewHolder>(model) {

    override val layoutRes: Int = R.layout.products_replacement_item_replacement_product

    override val type: Int = R.layout.products_replacement_item_replacement_product

    /**
     * Taken from the model's hashCode, so equal substitutes share an identifier.
     */
    override var identifier: Long = model.hashCode().toLong()

    override fun getViewHolder(v: View): ReplacementProductViewHolder {
        return ReplacementProductViewHolder(v)
    }

    override fun bindView(holder: ReplacementProductViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.itemView.apply {
            productNameTextView.text = model.name
            costTextView.text = model.describeAmount(context, model.actualAmount)

            Glide.with(context)
                .load(model.picture?.let { it.toImageUrl() })
                .into(productImageView)

            // The radio state is read from the item's selection flag, so it changes only when the
            // row is bound again.
            selectRadioButton.isChecked = this@ReplacementProductItem.isSelected
            // The sale badge is never shown for this item.
            saleImageView.visibility = View.GONE
        }
    }

    /**
     * Cancels the image request so a recycled row does not receive this image later.
     */
    override fun unbindView(holder: ReplacementProductViewHolder) {
        holder.itemView.apply {
            Glide.with(context).clear(productImageView)
        }
    }

    class ReplacementProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class ItemClickHook(private val callback: (item: AbstractItem<*>) -> Unit) :
        ClickEventHook<AbstractItem<*>>() {

        /**
         * The whole row is the click target, not just the radio button.
         */
        override fun onBind(viewHolder: RecyclerView.ViewHolder): View {
            return viewHolder.itemView
        }

        override fun onClick(
            v: View,
            position: Int,
            fastAdapter: FastAdapter<AbstractItem<*>>,
            item: AbstractItem<*>
        ) {
            // Clicks on items of other classes return here, with no selection change and no
            // callback.
            val productItem = (item as? ReplacementProductItem) ?: return
            // getExtension returns null when no SelectExtension is registered, and the !! then
            // throws.
            val selectionExtension: SelectExtension<AbstractItem<*>> = fastAdapter.getExtension()!!
            // Clearing every selection before selecting the clicked position keeps at most one row
            // selected.
            selectionExtension.deselect()
            selectionExtension.select(position)
            // Runs after the selection is updated, so the callback sees the new state.
            callback.invoke(productItem)
        }
    }
}
