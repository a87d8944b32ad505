/*
 * When the user lifts off the pricesSeekBar, reports its first two values, truncated to Int, to
 * the item's priceRangeListener along with the item and true.
 */
package catalog.filter

import android.view.View
import app.product3.ProductFilter
import com.google.android.material.slider.RangeSlider
import ru.sysavik.express.android.R

class PriceSliderListener internal constructor(
    private val view: View,
    private val item: FilterTabItem
) : RangeSlider.OnSliderTouchListener {

    override fun onStartTrackingTouch(slider: RangeSlider) {

    }

    override fun onStopTrackingTouch(slider: RangeSlider) {
        val prices = view.findViewById<RangeSlider>(R.id.pricesSeekBar).values
        val values = item.model.values
        // True only when no model value has docCount 0, which includes an empty list; otherwise
        // the release is ignored.
        val valuesCount = values.none { it.docCount == 0 }
        if (valuesCount) {
            item.priceRangeListener.invoke(prices[0].toInt(), prices[1].toInt(), item, true)
        }
    }
}
