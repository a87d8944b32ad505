package app.catalog2
// TEMP (lead clone only): replaced by the products helper's fragment at merge.
import androidx.fragment.app.Fragment
import ru.sysavik.client.catalog_impl.models.SelectedCategory
class ProductListFragment : Fragment() {
    fun hasActiveFilters(): Boolean = false
    companion object { fun newInstance(selectedCategory: SelectedCategory, isCallFromCart: Boolean?, categoryCodeDeepLink: String?) = ProductListFragment() }
}
