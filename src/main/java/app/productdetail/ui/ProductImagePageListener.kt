/*
 * Makes the full-screen image pager loop around its ends and resets zoom on each newly selected
 * image. The IntRef shared with the fragment stores -1 after resting on page 0 and the position
 * otherwise. A later resting callback at that -1 jumps to the last page, and one while resting on
 * the last page jumps to page 0.
 */
package app.productdetail.ui

import androidx.viewpager2.widget.ViewPager2
import kotlin.jvm.internal.Ref
import ru.sysavik.express.android.R

internal class ProductImagePageListener(
    private val fragment: ProductFullImageFragment,
    private val scrollState: Ref.IntRef
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Read on every callback, so the value follows the adapter's current items. Example: four
        // images give 3.
        val lastItemIndex = fragment.imageItemAdapter.adapterItems.lastIndex
        when {
            scrollState.element == -1 && positionOffsetPixels == 0 -> fragment
                .requireView()
                .findViewById<ViewPager2>(R.id.productImageViewPager)
                .setCurrentItem(lastItemIndex, true)

            scrollState.element == lastItemIndex && positionOffsetPixels == 0 -> fragment
                .requireView()
                .findViewById<ViewPager2>(R.id.productImageViewPager)
                .setCurrentItem(0, true)

            position == 0 && positionOffsetPixels == 0 -> scrollState.element = -1
            else -> scrollState.element = position
        }
    }

    override fun onPageSelected(position: Int) {
        // The position indexes fragment.images, which the fragment fills with the same list it
        // passes to the adapter.
        fragment.images[position].resetZoom()
    }
}
