/*
 * Loops a product image pager around its ends, using a shared holder for the last recorded
 * position. A scroll that comes to rest at page 0 stores -1. The next resting callback then jumps
 * to the last page. Resting on the last page jumps back to page 0. Any other callback records the
 * current position.
 */
package app.productdetail.ui

import androidx.viewpager2.widget.ViewPager2
import kotlin.jvm.internal.Ref
import ru.sysavik.express.android.R

internal class ProductImageScrollListener(
    private val fragment: ProductDetailFragment,
    private val scrollState: Ref.IntRef
) : ViewPager2.OnPageChangeCallback() {
    /**
     * Read once when the listener is created, from the fragment's item adapter. Example: with
     * three images this is 2.
     */
    private val lastItemIndex = fragment.itemAdapter.adapterItems.lastIndex

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when {
            scrollState.element == -1 && positionOffsetPixels == 0 -> fragment
                .requireView()
                .findViewById<ViewPager2>(R.id.productImagesViewPager)
                .setCurrentItem(lastItemIndex, true)

            scrollState.element == lastItemIndex && positionOffsetPixels == 0 -> fragment
                .requireView()
                .findViewById<ViewPager2>(R.id.productImagesViewPager)
                .setCurrentItem(0, true)

            position == 0 && positionOffsetPixels == 0 -> scrollState.element = -1
            else -> scrollState.element = position
        }
    }
}
