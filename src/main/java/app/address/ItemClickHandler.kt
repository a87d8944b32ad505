/*
 * FastAdapter click listener that forwards the clicked AddressItem to the view model's
 * onAddressSuggestionClick.
 */
package app.address

import address.AddressItem
import android.view.View
import app.addressselector.viewmodel.AddressSelectorViewModel
import com.mikepenz.fastadapter.IAdapter

internal class ItemClickHandler(private val viewModel: AddressSelectorViewModel) : (View?, IAdapter<AddressItem>, AddressItem, Int) -> Boolean {
    override fun invoke(view: View?, adapter: IAdapter<AddressItem>, item: AddressItem, position: Int): Boolean {
        viewModel.onAddressSuggestionClick(item)
        // Returning false reports the click as not consumed, so FastAdapter goes on with its own
        // handling.
        return false
    }
}
