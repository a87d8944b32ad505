/*
 * Runs once after the next layout of the view it is attached to, and puts the sort bar above the
 * product list by giving it a z one higher than the list's.
 */
package promotion

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import ru.sysavik.express.android.R

class SortLayoutChangeListener(
    private val fragment: PromotionWithProductsFragment
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removing itself first makes this run once, so later layouts keep the z value set here.
        view.removeOnLayoutChangeListener(this)
        fragment.requireView().findViewById<LinearLayout>(R.id.sortLayout).z =
            fragment.requireView().findViewById<RecyclerView>(R.id.promoProductRecyclerView).z + 1.0f
    }
}
