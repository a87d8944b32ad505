package promotion

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import ru.sysavik.express.android.R

/**
 * Shows the promotion's title in the toolbar once the banner has collapsed, and hides it while the
 * banner is in view.
 */
internal class AppBarOffsetListener(
    private val fragment: PromotionWithProductsFragment,
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val collapsed = appBarLayout.totalScrollRange + verticalOffset == 0
        fragment.requireView().findViewById<MaterialToolbar>(R.id.promoToolbar).title =
            if (collapsed) fragment.viewModel.titleLiveData.value.orEmpty() else ""
    }
}
