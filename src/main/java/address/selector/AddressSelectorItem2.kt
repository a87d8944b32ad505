/*
 * Renders a saved Address as a selectable row in a FastAdapter list, with two click hooks. The
 * view holder fills the address line, a joined line of optional details, the radio from the
 * adapter's selection and the edit button. The row hook keeps one address selected, the edit hook
 * reacts only to the edit button, and both pass the Address to a callback.
 */
package address.selector

import android.view.View
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.mikepenz.fastadapter.listeners.ClickEventHook
import com.mikepenz.fastadapter.select.SelectExtension
import app.binding.AddressItemBinding
import ru.sysavik.client.entity.Address
import ru.sysavik.express.android.R

class AddressSelectorItem2(
    address: Address,
    val editable: Boolean
) : ModelAbstractItem<Address, AddressSelectorItem2.AddressViewHolder>(address) {

    override val layoutRes = R.layout.address_selector_redesigned_item_address_list
    override val type = R.layout.address_selector_redesigned_item_address_list
    /**
     * Derived from the model's hashCode, so two items whose models hash equally get the same
     * identifier, which FastAdapter uses to tell items apart.
     */
    override var identifier = model.hashCode().toLong()

    override fun getViewHolder(v: View) = AddressViewHolder(AddressItemBinding.bind(v))

    class AddressViewHolder(private val binding: AddressItemBinding) : FastAdapter.ViewHolder<AddressSelectorItem2>(binding.root) {

        override fun bindView(item: AddressSelectorItem2, payloads: List<Any>) {
            with(binding) {
                addressText.text = item.model.formattedAddress

                val model = item.model

                val comment = model.comment
                val entrance = model.entrance
                val floor = model.floor
                val flat = model.apartment
                val intercom = model.doorPhone

                val ctx = root.context

                // The order is fixed as entrance, floor, flat, comment, intercom. Absent fields
                // stay null so they drop out below, and the comment is used as is, without a
                // format string.
                val descLines = arrayOf(
                    entrance?.let { ctx.getString(R.string.address_selector_address_entrance, it) },
                    floor?.let { ctx.getString(R.string.address_selector_address_floor, it) },
                    flat?.let { ctx.getString(R.string.address_selector_address_flat, it) },
                    comment,
                    intercom?.let { ctx.getString(R.string.address_selector_address_intercom, it) }
                )

                // Example: with only entrance and intercom set, this yields the two formatted
                // strings joined by a single ", ". With every field null it is empty and the view
                // is hidden.
                val desc = descLines.filterNotNull().joinToString(separator = ", ")

                descriptionText.run {
                    if (desc.isEmpty()) {
                        isGone = true
                    } else {
                        isGone = false
                        text = desc
                    }
                }

                // The radio and edit button are set on every bind, because a recycled view would
                // otherwise keep the previous row's state. unbindView clears only the two texts.
                selectRadio.isChecked = item.isSelected
                editButton.isGone = !item.editable
            }
        }

        override fun unbindView(item: AddressSelectorItem2) {
            with(binding) {
                addressText.text = null
                descriptionText.text = null
            }
        }

    }

    class SelectAddressClickHook(private val callback: (Address) -> Unit) : ClickEventHook<AddressSelectorItem2>() {

        override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
            // Returning the whole row means a tap anywhere on it selects. Other holder types get
            // null and no listener.
            return if (viewHolder is AddressViewHolder) viewHolder.itemView else null
        }

        /**
         * Requires a SelectExtension on the adapter, since the !! below throws without one.
         */
        override fun onClick(v: View, pos: Int, fa: FastAdapter<AddressSelectorItem2>, item: AddressSelectorItem2) {
            // Single choice: clear the previous selection before selecting the clicked address
            fa.getExtension<SelectExtension<AddressSelectorItem2>>()!!.let { ext ->
                ext.deselect()
                ext.select(pos)
            }
            callback(item.model)
        }

    }

    class EditAddressClickHook(private val callback: (Address) -> Unit) : ClickEventHook<AddressSelectorItem2>() {

        override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
            // Binds a fresh AddressItemBinding over the item view just to reach the edit button,
            // so only that button triggers this hook, not the rest of the row.
            return if (viewHolder is AddressViewHolder) AddressItemBinding.bind(viewHolder.itemView).editButton else null
        }

        override fun onClick(v: View, pos: Int, fa: FastAdapter<AddressSelectorItem2>, item: AddressSelectorItem2) {
            callback(item.model)
        }

    }

}
