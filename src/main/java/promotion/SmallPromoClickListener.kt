/*
 * Each time onItemVisible fires, casts the item to OtherPromoItem and calls the fragment view
 * model's trackPromoClick with block "3", size "small", the item's id and description, and its
 * 1-based position.
 */
package promotion

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.mikepenz.fastadapter.IItem
import promo.items.OtherPromoItem
import ui.util.ScrollItemListener

class SmallPromoClickListener(private val fragment: PromoFragment) :
    ScrollItemListener(0) {

    override fun onItemVisible(item: IItem<*>, position: Int) {
        val promoItem = (item as OtherPromoItem)
        // Launching in the fragment's lifecycleScope cancels the pending tracking call if the
        // fragment is destroyed first.
        fragment.lifecycleScope.launch {
            fragment.viewModel.trackPromoClick(
                "3",
                (position + 1).toString(),
                promoItem.model.id.toString(),
                promoItem.model.description.toString(),
                "small",
                true
            )
        }
    }
}
