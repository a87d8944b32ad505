/*
 * Scrolls the horizontal categories strip so the category at a given position comes into view
 * after the next layout pass. The listener acts once, because it detaches itself on the first
 * layout change.
 */
package app.catalog2

import android.view.View
import android.widget.HorizontalScrollView
import androidx.recyclerview.widget.RecyclerView
import ru.sysavik.express.android.R

class ScrollToSelectedCategoryListener(
  private val position: Int,
  private val fragment: ProductListFragment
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
    // Removing the listener first makes it one-shot, so later layout changes don't scroll again.
    view.removeOnLayoutChangeListener(this)
    // The position indexes laid-out children, so a position at or past childCount does nothing;
    // for example, 5 with 5 children.
    if (fragment.requireView().findViewById<RecyclerView>(R.id.categoriesRecyclerView).childCount > position) {
      val child = fragment.requireView().findViewById<RecyclerView>(R.id.categoriesRecyclerView).getChildAt(position)
      fragment.requireView().findViewById<HorizontalScrollView>(R.id.categoriesScrollView)
        .smoothScrollTo(child.x.toInt(), 0)
    }
  }
}
