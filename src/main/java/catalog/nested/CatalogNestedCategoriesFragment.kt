package catalog.nested

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.catalog.category.SelectedCategoryViewModel
// import app.catalog2.ProductListFragment (joined with the product list, J27)
import app.viewmodel.InjectingViewModelFactory
import catalog.categories.ui.NestedCategoryItem
import catalog.categories.ui.SubCategoryItem
import catalog.catalogComponent
import com.google.android.material.appbar.MaterialToolbar
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.FastItemAdapter
import com.mikepenz.fastadapter.expandable.getExpandableExtension
import core.base.BaseFragment
import javax.inject.Inject
import fragments.FragmentUtils
import ru.sysavik.client.catalog_impl.models.SelectedCategory
import ru.sysavik.express.android.R
import ui.backpress.addBackPressCallback

class CatalogNestedCategoriesFragment :
    BaseFragment<SelectedCategoryViewModel>(
        SelectedCategoryViewModel::class,
        R.layout.catalog_fragment_nested_categories
    ) {

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    private val viewCache = LinkedHashMap<Int, View>()

    /**
     * Created with the fragment, so it outlives each view; onDestroyView detaches it from the
     * RecyclerView.
     */
    private val adapter = FastItemAdapter<IItem<out RecyclerView.ViewHolder>>()

    override fun onDestroyView() {
        (findCachedView(R.id.categoriesRecyclerView) as RecyclerView).setAdapter(null)
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findCachedView(ru.sysavik.client.network.R.id.toolbar) as MaterialToolbar)
            .setNavigationOnClickListener { viewModel.trackView() }

        val expandableExtension = adapter.getExpandableExtension()
        // Expanding one group collapses any other open one.
        expandableExtension.isOnlyOneExpandedItem = true

        // Returning true marks every click as consumed, including items of other types.
        adapter.onClickListener = { _, _, item, _ ->
            when (item) {
                is NestedCategoryItem -> {
                    viewModel.onItemClick(item)
                }
                is SubCategoryItem -> {
                    viewModel.onSubItemClick(item)
                }
            }
            true
        }

        with(findCachedView(R.id.categoriesRecyclerView) as RecyclerView) {
            setAdapter(this@CatalogNestedCategoriesFragment.adapter)
            // Reports items as they scroll into view; see ExpandableItemClickListener.
            addOnScrollListener(ExpandableItemClickListener(this@CatalogNestedCategoriesFragment))
        }

        requireActivity().onBackPressedDispatcher.addBackPressCallback(
            requireActivity(),
            requireActivity()
        ) {
            // Returning false leaves the back press to the default handling; only tracking happens
            // here.
            viewModel.trackView()
            false
        }

        with(viewModel) {
            categoryName.observe(
                viewLifecycleOwner,
                Observer<String> { name ->
                    (findCachedView(ru.sysavik.client.network.R.id.toolbar) as MaterialToolbar).title = name
                }
            )

            items.observe(viewLifecycleOwner, Observer<List<IItem<out RecyclerView.ViewHolder>>> {
                adapter.set(it)
            }
            )

            selection.observe(viewLifecycleOwner, Observer<SelectedCategory?> { selectedCategory ->
                /* Joined when the product list (J27) comes in:
                ProductListFragment.Factory.newInstance(selectedCategory, null, null).let { fragment ->
                    val transaction = FragmentUtils
                        .hostFragmentManager(this@CatalogNestedCategoriesFragment)
                        .beginTransaction()
                    // Zero animation resources turn off the enter and exit animations.
                    transaction.setCustomAnimations(0, 0)
                    FragmentUtils.prepareTransition(this@CatalogNestedCategoriesFragment)
                    // Swaps the whole container, and addToBackStack lets back return to this list.
                    transaction.replace(R.id.fragmentContainerView, fragment, "product_list_category_fragment")
                    transaction.addToBackStack(null)
                    transaction.commit()
                }
                */
            })
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        catalogComponent(this).inject(this)
    }

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    internal val nestedViewModel: SelectedCategoryViewModel
        get() = viewModel

    /**
     * Returns null once the view is destroyed; callers cast without a null check.
     */
    private fun findCachedView(id: Int): View? {
        val viewById = viewCache[id]
        return if (viewById == null) {
            view?.findViewById<View>(id)?.apply {
                viewCache[id] = this
            }
        } else viewById
    }
}
