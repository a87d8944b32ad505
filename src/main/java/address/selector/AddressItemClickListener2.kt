/*
 * Asks the fragment's view model to show each address item on the map once scrolling reports it
 * visible.
 */
package address.selector

import com.mikepenz.fastadapter.IItem
import ui.util.ScrollItemListener

class AddressItemClickListener2(private val fragment: AddressSelectorFragment2) :
    ScrollItemListener(0) {
    override fun onItemVisible(item: IItem<*>, position: Int) {
        fragment.viewModel.showAddressOnMap((item as AddressSelectorItem2))
    }
}
