/*
 * Each time onItemVisible fires, casts the item to ExclusivePromoItem and calls the fragment view
 * model's trackPromoClick with block "1", size "big", the item's id and description, and its
 * position.
 */
package promotion

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.mikepenz.fastadapter.IItem
import promo.items.ExclusivePromoItem
import ui.util.ScrollItemListener

class BigPromoClickListener(private val fragment: PromoFragment) :
    ScrollItemListener(0) {
    override fun onItemVisible(item: IItem<*>, position: Int) {
        val promoItem = (item as ExclusivePromoItem)
        fragment.lifecycleScope.launch {
            // The position is sent 1-based, so adapter position 0 goes out as "1".
            fragment.viewModel.trackPromoClick(
                "1",
                (position + 1).toString(),
                promoItem.model.id.toString(),
                promoItem.model.description.toString(),
                "big",
                true
            )
        }
    }
}
