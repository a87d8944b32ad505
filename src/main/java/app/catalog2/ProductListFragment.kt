/*
 * Shows a catalog screen with a horizontal strip of category tabs, a list of all categories, a
 * product list or grid, a sort and filter bar and a toolbar. Data flows one way: the view model's
 * LiveData streams are diffed into FastAdapter item adapters, and clicks on tabs, categories,
 * products and dialogs are sent back as view model calls. The adapters are fields that outlive any
 * one view, so onViewCreated attaches them and onDestroyView detaches them. Several paths select a
 * tab by setting isSelected by hand and then refreshing the adapter. The cart flag read from the
 * arguments decides where back navigation goes.
 */
package app.catalog2

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.ISelectionListener
import com.mikepenz.fastadapter.adapters.FastItemAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import com.mikepenz.fastadapter.expandable.getExpandableExtension
import com.mikepenz.fastadapter.select.getSelectExtension
import javax.inject.Inject
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.catalog_fragment_product_list_category.*
import ru.sysavik.client.catalog_impl.models.SelectedCategory
import ru.sysavik.client.entity.Category
import ru.sysavik.client.entity.product.Product
import ru.sysavik.express.android.R
import ru.sysavik.client.network.R as ResourceIds
import app.galdeno.ui.AdultCategoryDialog.AdultCategoryListener
import app.catalog.category2.CategorySelectionDialogFragment
import app.catalog.visibility.RecyclerViewItemVisibilityChecker
import app.catalog.productcard.ProductCardItemOld
import app.catalog.productcard.ProductCartItem
import app.catalog.productcard.CategoryItem
import app.catalog.productcard.SelectCategoryItem
import app.product.FiltersInfo
import catalog.categories.ui.SubCategoryItem
import catalog.categories.ui.CategoryCountItem
import app.search.state.DefaultProductListCategoryViewModel
import app.viewmodel.InjectingViewModelFactory
import content.ContentStateViews
import core.base.BaseFragment
import catalog.catalogComponent
import catalogfilter.CatalogFilterInfoDialog
import app.navigation.ScreenRouter
import app.catalog.sort.TabIds
import ui.backpress.addBackPressCallback
import ui.util.dpToPxRounded

class ProductListFragment :
    BaseFragment<DefaultProductListCategoryViewModel>(
        DefaultProductListCategoryViewModel::class,
        R.layout.catalog_fragment_product_list_category
    ), CategorySelectionDialogFragment.CategorySelectionListener,
    TabIds.SortSelectionListener, AdultCategoryListener,
    ScreenRouter {

    /**
     * Backed by Delegates.notNull, so reading it before onViewCreated assigns it throws
     * IllegalStateException.
     */
    private var isCallFromCart: Boolean by Delegates.notNull()

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    /**
     * Both checkers hold the current view's RecyclerView, so they are rebuilt in onViewCreated and
     * nulled in onDestroyView.
     */
    private var categoriesScrollHelper: RecyclerViewItemVisibilityChecker? = null
    /**
     * The single pending layout listener from scrollCategoriesTo, kept so that a newer scroll
     * request can cancel an older one.
     */
    private var categoriesLayoutListener: View.OnLayoutChangeListener? = null
    internal var productsScrollHelper: RecyclerViewItemVisibilityChecker? = null

    private val categoryItemAdapter = ItemAdapter<CategoryItem>()
    /**
     * Tabs are single-select with deselection disabled, so tapping the current tab changes
     * nothing. The listener acts only on selection: it hides the found count, clears the filter
     * mark, informs the view model, scrolls the strip to the tab and resets the product visibility
     * checker.
     */
    internal val categoryFastAdapter = FastAdapter.with(categoryItemAdapter).apply {
        getSelectExtension().also {
            it.isSelectable = true
            it.selectWithItemUpdate = true
            it.allowDeselection = false
            it.selectionListener = object : ISelectionListener<CategoryItem> {
                override fun onSelectionChanged(item: CategoryItem, selected: Boolean) {
                    if (selected) {
                        foundCountTxt.visibility = View.GONE
                        sortFilterView.isFilterActive = false
                        viewModel.selectCategory(item)
                        val index = categoryItemAdapter.itemList.items.indexOf(item)
                        scrollCategoriesTo(index)
                        productsScrollHelper?.reset()
                    }
                }
            }
        }
    }

    /**
     * Only one group can be expanded at a time; the click handler returns true for every item.
     */
    private val categoryExpandableAdapter = FastItemAdapter<IItem<out RecyclerView.ViewHolder>>().apply {
        getExpandableExtension().isOnlyOneExpandedItem = true
        onClickListener = { view, adapter, item, position ->
            when (item) {
                is SubCategoryItem -> {
                    // A subcategory with no children is a leaf, so the strip tab whose identifier
                    // equals the item's identifier is selected. isSelected is set directly, which
                    // bypasses the select extension and its listener, so the refresh and the
                    // selectCategory call are made here.
                    if (item.subItems.isEmpty()) {
                        val parentPosition = categoryFastAdapter.getItemById(item.identifier)
                        val parent = parentPosition?.first
                        if (parent != null) {
                            categoryItemAdapter.itemList.items.forEach { it.isSelected = false }
                            parent.isSelected = true
                            scrollCategoriesTo(position)
                            categoryFastAdapter.notifyAdapterDataSetChanged()
                            viewModel.selectCategory(parent)
                        }
                    }
                    // Runs for every SubCategoryItem click, leaf or not, after any tab selection
                    // above.
                    viewModel.selectSubcategory(item)
                }
                is CategoryCountItem -> {
                    categoryFastAdapter.notifyAdapterDataSetChanged()
                    // A category without subcategories is picked as its tab is.
                    if (item.subItems.isEmpty()) {
                        // A leaf category goes through onCategorySelected, the same path the
                        // category dialog uses; if no tab has that id, nothing happens.
                        categoryFastAdapter.getItemById(item.identifier)?.first?.let { onCategorySelected(it.model) }
                    }
                }
            }
            true
        }
    }

    private val subcategoryItemAdapter = ItemAdapter<SelectCategoryItem>()
    /**
     * A click looks up the tab whose id equals the clicked model's id and selects it by hand, as
     * in the expandable list.
     */
    private val subcategoryFastAdapter = FastAdapter.with(subcategoryItemAdapter).apply {
        onClickListener = { view, adapter, item, position ->
            val cat = categoryFastAdapter.getItemById(item.model.id)
            cat?.first?.let {
                categoryItemAdapter.itemList.items.forEach { it.isSelected = false }
                it.isSelected = true
                categoryFastAdapter.notifyAdapterDataSetChanged()

                viewModel.selectCategory(it)

                // Scroll the horizontal category strip to the tab of the chosen category
                categoryItemAdapter.adapterItems.forEachIndexed { index, candidate ->
                    if (candidate.model.name == it.model.name) {
                        // The offset adds the RecyclerView's x inside the scroll view to the
                        // child's x. Every tab with a matching name triggers a scroll, so the last
                        // match wins.
                        val x = categoriesRecyclerView.x
                        val offset = categoriesRecyclerView.getChildAt(index).x + x
                        categoriesScrollView.smoothScrollTo(offset.toInt(), 0)
                    }
                }
            }
            true
        }
    }

    private val productListItemAdapter = ItemAdapter<ProductCartItem>()
    /**
     * Both product adapters report the clicked position with CATALOG analytics data whose two
     * strings are empty.
     */
    private val productListFastAdapter = FastAdapter.with(productListItemAdapter).apply {
        onClickListener = { v, a, item, p ->
            viewModel.onProductClicked(item, Product.ProductAnalyticsData(Product.ProductLocation.CATALOG, "", ""), p)
            true
        }
    }

    private val productGridItemAdapter = ItemAdapter<ProductCardItemOld>()
    private val productGridFastAdapter = FastAdapter.with(productGridItemAdapter).apply {
        onClickListener = { v, a, item, p ->
            viewModel.onGroupProductClicked(item, Product.ProductAnalyticsData(Product.ProductLocation.CATALOG, "", ""), p)
            true
        }
    }

    /**
     * Products and the sort/filter bar are the content group; screenState switches between
     * content, progress and empty. Views are bound in onViewCreated and released in onDestroyView.
     */
    private val stateViews: ContentStateViews =
        ContentStateViews(
            contentViewIds = listOf(
                R.id.productsRecyclerView,
                R.id.sortFilterView
            ),
            progressViewIds = listOf(R.id.progressLayout),
            emptyViewIds = listOf(R.id.emptyLayout),
            anchorViewId = R.id.sortFilterView,
        )

    /**
     * Used by the toolbar arrow; when not opened from the cart it falls back to the activity's own
     * back handling.
     */
    private fun handleBackClick() {
        if (isCallFromCart()) {
            goBackToCart()
        } else {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Reloads categories; the all-categories button calls this when it is already selected.
     */
    private fun onRetryClick() {
        viewModel.reloadCategories()
    }


    /**
     * Called for any scroll in the window's view tree, since the listener is registered on the
     * ViewTreeObserver.
     */
    private fun onCategoriesScrollChanged() {
        categoriesScrollHelper?.check()
    }

    /**
     * Returns the field injected in onAttach, so the view model can be built only after injection.
     */
    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    /**
     * The filter sheet closed without applying; back presses are handled by the callback
     * registered in onViewCreated, so this override does nothing.
     */
    override fun onBack() {}

    /**
     * Detaching the adapters stops the RecyclerViews from keeping the field-held adapters
     * registered after the view is gone. Dropping the checkers releases their references to the
     * old views.
     */
    override fun onDestroyView() {
        categoriesRecyclerView.adapter = null
        productsRecyclerView.adapter = null
        stateViews.clearViews()
        productsScrollHelper = null
        categoriesScrollHelper = null
        super.onDestroyView()
    }

    /**
     * Categories reload on every resume, so returning to the screen refreshes them.
     */
    override fun onResume() {
        viewModel.trackPageOpened()
        viewModel.reloadCategories()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing key, or a null stored by newInstance, makes getBoolean return false. For
        // example, newInstance(category, null, null) gives false.
        isCallFromCart = arguments?.getBoolean(ARG_IS_FROM_CART) == true

        stateViews.bindViews(view)

        // The checker passes a position; it is mapped to the tab item and tracked.
        categoriesScrollHelper =
            RecyclerViewItemVisibilityChecker(categoriesRecyclerView) {
                categoryItemAdapter.getAdapterItem(it).let(viewModel::trackCategoryClick)
            }

        categoriesRecyclerView.adapter = categoryFastAdapter

        categoriesScrollView.viewTreeObserver.addOnScrollChangedListener {
            onCategoriesScrollChanged()
        }

        productsRecyclerView.apply {
            // The adapter is chosen once from the LiveData's current value: true gives the list
            // adapter, and false or null gives the grid. A later change does not swap it. Stable
            // ids can only change while the adapter has no observers, so the guard skips the call
            // once it is set.
            val productsAdapter: FastAdapter<*> = if (viewModel.adultConfirmationConfirmedEventLiveData.value == true) {
                if (!productListFastAdapter.hasStableIds()) {
                    productListFastAdapter.setHasStableIds(true)
                }
                productListFastAdapter
            } else {
                if (!productGridFastAdapter.hasStableIds()) {
                    productGridFastAdapter.setHasStableIds(true)
                }
                productGridFastAdapter
            }
            adapter = productsAdapter
            // Keeps up to ten off-screen product views for reuse.
            setItemViewCacheSize(10)
            setHasFixedSize(false)
            // Reports product positions to the view model, which decides whether the next page
            // loads.
            productsScrollHelper =
                RecyclerViewItemVisibilityChecker(this@apply) {
                    viewModel.loadNextPageIfNeeded(it)
                }
            addOnScrollListener(ScrollPaginationListener(this, this@ProductListFragment))
        }

        // Like the products adapter, chosen once from the current value: true shows the expandable
        // list, anything else shows the flat subcategory list.
        allCategoriesRecyclerView.apply {
            adapter = if (viewModel.adultConfirmationRequestEventLiveData.value == true) {
                categoryExpandableAdapter
            } else {
                subcategoryFastAdapter
            }
        }

        val toolbar: Toolbar = view.findViewById<MaterialToolbar>(ResourceIds.id.toolbar)
        toolbar.setNavigationOnClickListener {
            handleBackClick()
        }
        // Search is hidden when the screen was opened from the cart.
        toolbar.menu.findItem(R.id.item_search).isVisible = isCallFromCart().not()
        toolbar.setOnMenuItemClickListener(::onMenuItemSelected)

        allCategoriesButton.setOnClickListener {
            // The first tap shows the all-categories view; a tap while it shows reloads.
            if (allCategoriesButton.isSelected) onRetryClick() else viewModel.onCategoriesSelectionClick(true)
        }

        sortFilterView.apply {
            // The filter click passes the bar's current filter flag; the sort click resets
            // filters.
            setOnFilterClickListener { viewModel.onFilterPageLoaded(filterActive) }
            setOnSortClickListener { viewModel.resetFilters() }
        }

        requireActivity().onBackPressedDispatcher.addBackPressCallback(
            requireActivity(),
            viewLifecycleOwner
        ) {
            // Unlike the toolbar arrow, this callback only redirects to the cart; otherwise the
            // activity's default back handling runs.
            if (isCallFromCart()) {
                // Returning true consumes the press; false lets it pass on.
                goBackToCart()
                true
            } else {
                false
            }
        }

        // All observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // registered again on the next view.
        with(viewModel) {
            observeCategories()
            screenState.observe(viewLifecycleOwner) {
                stateViews.state = it
            }
            observeFoundCount()
            itemsEventLiveData.observe(viewLifecycleOwner, CategoriesObserver(this@ProductListFragment))
            filterSelectionEventLiveData.observe(viewLifecycleOwner) {
                showSortSelectionDialog(it)
            }
            observeProducts()
            productCountLiveData.observe(viewLifecycleOwner, FoundCountObserver(this@ProductListFragment))
            categoryNameEventLiveData.observe(viewLifecycleOwner) {
                toolbar.title = it
            }
            cartUpdateEventLiveData.observe(viewLifecycleOwner, CartCounterUpdateObserver(this@ProductListFragment))
            cartEventLiveData.observe(viewLifecycleOwner, AnonymousUserDialogAction(this@ProductListFragment))
            authEventLiveData.observe(viewLifecycleOwner, AdultCategoryDialogShower(this@ProductListFragment))
            loadingStateLiveData.observe(viewLifecycleOwner) {
                // Only the first element of the loading pair controls the selection icon.
                categoriesSelectionImageView.visibility = if (it.first) View.VISIBLE else View.GONE
            }
            adultConfirmationRequestEventLiveData.observe(viewLifecycleOwner, AllCategoriesButtonEnabledObserver(this@ProductListFragment))
            sortVisibleLiveData.observe(viewLifecycleOwner, AllCategoriesButtonSelectionObserver(this@ProductListFragment))
            filtersVisibleLiveData.observe(viewLifecycleOwner, SortFilterVisibilityObserver(this@ProductListFragment))
            moreButtonVisibleLiveData.observe(viewLifecycleOwner, SortFilterEnabledObserver(this@ProductListFragment))
            sortNameEventLiveData.observe(viewLifecycleOwner) {
                sortFilterView.isSortActive = it
            }
            // The dialog opens only if the arguments hold a SelectedCategory.
            categoriesSelectionImageView.setOnClickListener {
                arguments?.getParcelable<SelectedCategory>(ARG_SELECTED_CATEGORY)?.let(::showCategorySelectionDialog)
            }
            subcategoriesEventLiveData.observe(viewLifecycleOwner, CategoriesDiffObserver(this@ProductListFragment))
            filtersAppliedEventLiveData.observe(viewLifecycleOwner, FilterManagerOpener(this@ProductListFragment))
            emptyStateEventLiveData.observe(viewLifecycleOwner, FiltersUnavailableMessage(this@ProductListFragment))
            registrationEventLiveData.observe(viewLifecycleOwner, FewProductsFilterMessage(this@ProductListFragment))
            productNavigationEventLiveData.observe(viewLifecycleOwner, ProductDetailObserver(this@ProductListFragment))
        }
    }

    /**
     * The search item is tracked and then opens ShowProductListAction; any other item returns
     * false and is not consumed.
     */
    private fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.item_search) {
            viewModel.trackSearchOpened()
            ShowProductListAction(this).invoke(Unit)
            return true
        }
        return false
    }

    /**
     * A negative index, which indexOf and indexOfFirst give when nothing matches, scrolls to the
     * start at once.
     */
    private fun scrollCategoriesTo(index: Int) {
        when {
            index < 0 -> categoriesScrollView.smoothScrollTo(
                0,
                0
            )
            else -> {
                // Wait for the tabs to be laid out before scrolling to the selected one
                categoriesLayoutListener?.let { categoriesScrollView.removeOnLayoutChangeListener(it) }
                // Scrolls after the next layout of the scroll view, when the tabs have positions.
                // Each call first removes the previous pending listener, so only the latest index
                // is scrolled to.
                val listener = object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        // Clears the field only if it still refers to this listener, so a listener
                        // registered later is not lost.
                        if (categoriesLayoutListener === this) categoriesLayoutListener = null
                        // getChildAt counts attached child views; if there is no child at that
                        // index, the offset is 0 and the strip scrolls to the start.
                        val offset = categoriesRecyclerView.getChildAt(index)?.x?.toInt() ?: 0
                        categoriesScrollView.smoothScrollTo(offset, 0)
                    }
                }
                categoriesLayoutListener = listener
                categoriesScrollView.addOnLayoutChangeListener(listener)
            }
        }
    }

    private fun observeCategories() {
        viewModel.categoryItemsLiveData.observe(viewLifecycleOwner) {
            // Diffs the new list into the tab adapter. The strip scrolls to the first selected
            // tab, or to the start if none is selected, and is hidden when the list is empty.
            FastAdapterDiffUtil.set(categoryItemAdapter, it)
            val selectedIndex = it.indexOfFirst { it.isSelected }
            if (it.isNotEmpty()) {
                scrollCategoriesTo(selectedIndex)
            }
            categoriesLayout.visibility =
                if (it.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    /** Whether the list's filters are applied (the tab host marks the tab with a dot then). */
    fun hasActiveFilters(): Boolean = sortFilterView?.isFilterActive == true

    /**
     * The found count shows only when both flags in the pair are true; the filter mark follows the
     * first flag alone.
     */
    private fun observeFoundCount() {
        viewModel.filtersEnabledLiveData.observe(viewLifecycleOwner) {
            (if (it.first && it.second) View.VISIBLE else View.GONE).also {
                foundCountTxt.visibility = it
            }
            sortFilterView.isFilterActive = it.first
        }
    }

    /**
     * Forwards to the view model's compilation check.
     */
    fun isFiltersVisible(): Boolean {
        return viewModel.isCompilationCategory()
    }

    /**
     * Uses the parent fragment manager. An old dialog with the same tag is removed in the same
     * transaction, and show adds the new one and commits. The help text is empty.
     */
    internal fun showFilterInfoDialog(header: String) {
        val dialog = CatalogFilterInfoDialog().apply {
            arguments = bundleOf(
                "info_header" to header,
                "info_help" to ""
            )
        }
        parentFragmentManager.beginTransaction().apply {
            parentFragmentManager.findFragmentByTag("filter_info_dialog_fragment_tag")?.let {
                remove(it)
            }
            dialog.show(this, "filter_info_dialog_fragment_tag")
        }
    }

    /**
     * Same replace-then-show pattern in the child manager; the choice returns through
     * onCategorySelected.
     */
    private fun showCategorySelectionDialog(category: SelectedCategory) {
        val transaction = childFragmentManager.beginTransaction()
        childFragmentManager.findFragmentByTag("category_selection_dialog_fragment_tag")?.let {
            transaction.remove(it)
        }
        val isCompilations = viewModel.isCompilationCategory()
        val dialog = CategorySelectionDialogFragment().apply {
            arguments = bundleOf(
                "SELECTED_CATEGORY_MODEL" to category,
                "ARG_IS_COMPILATIONS" to isCompilations
            )
        }
        dialog.show(transaction, "category_selection_dialog_fragment_tag")
    }

    /**
     * Passes the sort list and the current sortCode. This fragment implements the dialog's
     * listener interface, and onSortSelected forwards the choice.
     */
    private fun showSortSelectionDialog(sortTypeList: List<*>) {
        val transaction = childFragmentManager.beginTransaction()
        childFragmentManager.findFragmentByTag("sort_selection_dialog_fragment_tag")?.let {
            transaction.remove(it)
        }
        val selectedSort = viewModel.sortCode
        val dialog = TabIds().apply {
            arguments = bundleOf(
                "SORT_LIST" to sortTypeList,
                "ARG_SORT_SELECTED" to selectedSort
            )
        }
        dialog.show(transaction, "sort_selection_dialog_fragment_tag")
    }

    /**
     * Puts the first fragment held by the parent manager back into the container and shows it. The
     * commit is asynchronous, and nothing happens if that entry is null.
     */
    internal fun goBackToCart() {
        val fragment: Fragment? = parentFragmentManager.fragments[0]
        if (fragment != null) {
            parentFragmentManager.beginTransaction().apply {
                replace(R.id.fragmentContainerView, fragment, null)
                show(fragment)
                commit()
            }
        }
    }

    @JvmName("checkCallFromCart")
    private fun isCallFromCart() = isCallFromCart

    /**
     * Selects a tab by hand the same way the list clicks do; an id with no matching tab does
     * nothing.
     */
    override fun onCategorySelected(category: Category) {
        val cat = categoryFastAdapter.getItemById(category.id)
        cat?.first?.let {
            categoryItemAdapter.itemList.items.forEach { it.isSelected = false }
            it.isSelected = true
            categoryFastAdapter.notifyAdapterDataSetChanged()
            viewModel.selectCategory(it)
        }
    }

    /**
     * Filters chosen on another screen are handed to the view model.
     */
    override fun openScreen(filtersInfo: FiltersInfo) {
        viewModel.applyFilters(filtersInfo)
    }

    /**
     * Both lists are kept up to date whichever adapter is attached. The full notify after each
     * diff rebinds every row.
     */
    private fun observeProducts() {
        with(viewModel) {
            productItemsLiveData.observe(viewLifecycleOwner) {
                FastAdapterDiffUtil.set(productListItemAdapter, it)
                productListFastAdapter.notifyAdapterDataSetChanged()
            }
            groupedProductItemsLiveData.observe(viewLifecycleOwner) {
                FastAdapterDiffUtil.set(productGridItemAdapter, it)
                productGridFastAdapter.notifyAdapterDataSetChanged()
            }
        }
    }

    override fun onSortSelected(sortCode: String, name: String) {
        viewModel.changeSort(sortCode, name)
    }

    override fun onCancel() {}

    companion object {

        /**
         * Converted from 80 dp to pixels once, when the companion is first used.
         */
        private val searchBarCompat = dpToPxRounded(80)

        /**
         * Give code in the same module access to the private adapters.
         */
        internal fun getCategoryExpandableAdapter(fragment: ProductListFragment) = fragment.categoryExpandableAdapter

        internal fun getSubcategoryItemAdapter(fragment: ProductListFragment) = fragment.subcategoryItemAdapter

        /**
         * Arguments are stored in a Bundle, so they survive the fragment being recreated; a null
         * cart flag is read back as false.
         */
        fun newInstance(
            selectedCategory: SelectedCategory,
            isCallFromCart: Boolean?,
            categoryCodeDeepLink: String?
        ) = ProductListFragment().apply {
            arguments = bundleOf(
                ARG_SELECTED_CATEGORY to selectedCategory,
                ARG_IS_FROM_CART to isCallFromCart, ARG_CATEGORY_CODE_DEEP_LINK to categoryCodeDeepLink
            )
        }

        private const val ARG_SELECTED_CATEGORY = "SELECTED_CATEGORY"
        private const val ARG_IS_FROM_CART = "ARG_IS_FROM_CART"
        private const val ARG_CATEGORY_CODE_DEEP_LINK = "ARG_CATEGORY_CODE_DEEP_LINK"
    }

    /**
     * The adult confirmation dialog's answer goes straight to the view model.
     */
    override fun onConfirmed() {
        viewModel.onAdultSelected()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills abstractViewModelFactory, which createViewModelFactory returns.
        catalogComponent(this).inject(this)
    }
}
