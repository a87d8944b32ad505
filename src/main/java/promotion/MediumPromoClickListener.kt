/*
 * Each time onItemVisible fires, casts the item to WeeklyPromoItem and calls the fragment view
 * model's trackPromoClick with block "2", size "medium", the item's id and description, and its
 * 1-based position.
 */
package promotion

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.mikepenz.fastadapter.IItem
import promo.items.WeeklyPromoItem
import ui.util.ScrollItemListener

class MediumPromoClickListener(private val fragment: PromoFragment) :
    ScrollItemListener(0) {

    override fun onItemVisible(item: IItem<*>, position: Int) {

        // The cast throws ClassCastException if this listener gets an item that is not a
        // WeeklyPromoItem.
        val promoItem = (item as WeeklyPromoItem)
        fragment.lifecycleScope.launch {
            fragment.viewModel.trackPromoClick(
                "2",
                (position + 1).toString(),
                promoItem.model.id.toString(),
                promoItem.model.description.toString(),
                "medium",
                true
            )
        }
    }
}
