/*
 * Shows one saved Address as a row in a FastAdapter list and lets the user pick it. The view
 * holder fills in the address text and joins the optional entrance, floor, apartment, comment and
 * intercom parts into one description line. The item's editable flag decides whether the row shows
 * an edit icon or a selection radio button. The click hook listens on the whole row, clears all
 * selections in the adapter's SelectExtension, selects the tapped position and then calls the
 * listener.
 */
package address.selector

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.mikepenz.fastadapter.listeners.ClickEventHook
import com.mikepenz.fastadapter.select.SelectExtension
import ru.sysavik.client.entity.Address
import ru.sysavik.express.android.R

class AddressSelectorItem(
    address: Address,
    var editable: Boolean,
) : ModelAbstractItem<Address, AddressSelectorItem.AddressViewHolder>(address) {
    override val layoutRes: Int
        get() = R.layout.address_selector_item_address_list
    /**
     * Computed once from the address's hashCode when the item is built, so two addresses with
     * equal hashes get the same identifier, which FastAdapter uses to tell items apart.
     */
    override var identifier: Long = model.hashCode().toLong()
    /**
     * Matching the layout id gives every row of this kind one shared view type, so holders are
     * reused among them.
     */
    override val type: Int
        get() = R.layout.address_selector_item_address_list

    override fun getViewHolder(v: View): AddressViewHolder {
        return AddressViewHolder(v)
    }

    class AddressViewHolder(
        view: View,
    ) : FastAdapter.ViewHolder<AddressSelectorItem>(view) {

        override fun bindView(item: AddressSelectorItem, payloads: List<Any>) {
            val address = item.model
            val addressTextView = itemView.findViewById<TextView>(R.id.addressTextView)
            addressTextView.text = address.formattedAddress
            with(address) {
                // Строка дополнительной информации об адрасе
                val context = itemView.context
                // Null parts are dropped, and comment is added as it is; with only entrance and
                // floor set, the line is those two formatted strings joined by the centre-dot
                // separator.
                val additionalAddressInfoString = listOfNotNull(
                    entrance?.let { context.getString(R.string.address_selector_address_entrance, it) },
                    floor?.let { context.getString(R.string.address_selector_address_floor, it) },
                    apartment?.let { context.getString(R.string.address_selector_address_flat, it) },
                    comment,
                    doorPhone?.let { context.getString(R.string.address_selector_address_intercom, it) },
                ).joinToString(separator = context.getString(R.string.address_selector_address_center_dot))
                val descriptionTextView = itemView.findViewById<TextView>(R.id.descriptionTextView)
                when {
                    // The string is empty when every part is null, and the view is then hidden so
                    // the row takes no extra space.
                    additionalAddressInfoString.isEmpty() -> {
                        descriptionTextView.visibility = GONE
                    }
                    else -> {
                        descriptionTextView.visibility = VISIBLE
                        descriptionTextView.text = additionalAddressInfoString
                    }
                }
            }
            val editableImageView: ImageView = itemView.findViewById(R.id.editImageView)
            editableImageView.visibility = when (item.editable) {
                true -> VISIBLE
                else -> GONE
            }
            // In edit mode the adapter's selection state is ignored, so the radio button is hidden
            // and unchecked even for a selected item.
            val selected = when (item.editable) {
                false -> item.isSelected
                true -> false
            }
            val selectRadioButton: RadioButton = itemView.findViewById(R.id.selectRadioButton)
            with(selectRadioButton) {
                visibility = when (item.editable) {
                    false -> VISIBLE
                    true -> GONE
                }
                isChecked = when (item.editable) {
                    false -> selected
                    true -> false
                }
            }
        }

        /**
         * Recycled holders lose their texts here, and bindView sets visibility again on each bind.
         */
        override fun unbindView(item: AddressSelectorItem) {
            with(itemView) {
                findViewById<TextView>(R.id.addressTextView).text = null
                findViewById<TextView>(R.id.descriptionTextView).text = null
            }
        }
    }

    class AddressClickHook(
        private val listener: (item: AddressSelectorItem) -> Unit,
    ) : ClickEventHook<AddressSelectorItem>() {

        /**
         * Returning the item view makes a tap anywhere on the row count as a click.
         */
        override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
            return viewHolder.itemView
        }

        override fun onClick(
            v: View,
            position: Int,
            fastAdapter: FastAdapter<AddressSelectorItem>,
            item: AddressSelectorItem,
        ) {
            // This throws if no SelectExtension was added to the adapter, so one must be
            // registered before rows are clicked.
            val selectExtension = fastAdapter.getExtension<SelectExtension<AddressSelectorItem>>()!!
            // Clearing first leaves just the tapped row selected, and the listener runs only after
            // the selection has changed.
            selectExtension.deselect()
            selectExtension.select(position)
            listener(item)
        }
    }
}
