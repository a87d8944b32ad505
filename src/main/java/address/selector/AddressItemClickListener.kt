/*
 * Forwards each item that the inherited scroll listener reports as visible to the view model as an
 * address item.
 */
package address.selector

import app.address.viewmodel.AddressListViewModel
import com.mikepenz.fastadapter.IItem
import ui.util.ScrollItemListener

class AddressItemClickListener(private val viewModel: AddressListViewModel) : ScrollItemListener(0) {

    override fun onItemVisible(item: IItem<*>, position: Int) {
        // The cast throws ClassCastException if the list holds any item type other than
        // AddressSelectorItem.
        val addressItem = item as AddressSelectorItem
        viewModel.onAddressMapClicked(addressItem)
    }
}
