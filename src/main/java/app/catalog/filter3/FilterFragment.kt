/*
 * Runs the catalog filter screen: a toolbar, a tab strip and one RecyclerView whose adapter is
 * swapped between tab rows and selectable filter and header rows, depending on whether the view
 * model reports itself initialized. Clicks and toolbar actions go to the view model, and its
 * LiveData streams fill the adapters, rebuild the tabs, set the products button, show an info
 * dialog and trigger navigation. Value pickers are pushed as FilterValueSelectFragment on the
 * parent fragment manager with this fragment as target. Leaving and applying go through the
 * ScreenRouter resolved in onAttach, which must run before any of these callbacks fire.
 */
package app.catalog.filter3

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import com.mikepenz.fastadapter.listeners.ClickEventHook
import com.mikepenz.fastadapter.select.getSelectExtension
import catalog.filter.FilterTabItem
import catalog.filter.FilterItem
import catalog.filter.SwitchFilterItem
import catalog.filter.viewmodel.FilterViewModel
import ru.sysavik.client.core_ui.view.LoadingButton
import ru.sysavik.express.android.R
import app.ui.listeners.DefaultLengthHolder
import app.viewmodel.InjectingViewModelFactory
import catalogfilter2.FilterValueSelectFragment
import catalogfilter2.FilterValueSelectFragment.FeatureOwner
import app.filters.FilterValueInfo
import app.navigation.ScreenRouter
import catalogfilter.CatalogFilterInfoDialog
import app.di9.FilterValueSelectViewModel
import core.base.BaseFragment
import catalog.catalogComponent
import app.tabs.FilterTabSetup
import javax.inject.Inject

class FilterFragment : BaseFragment<FilterViewModel>(FilterViewModel::class, R.layout.catalog_fragment_filter), FeatureOwner {
    private val tabItemAdapter = ItemAdapter<FilterTabItem>()
    /**
     * Internal so FilterSelectionListener can read the tab rows by position; stable ids are
     * switched on for these rows.
     */
    internal val tabFastAdapter = FastAdapter.with(tabItemAdapter).apply {
        setHasStableIds(true)
        addEventHook(object : ClickEventHook<FilterTabItem>() {
            // Binds the click hook only to the count TextView of a tab row; other holder types
            // fall back to the default binding.
            override fun onBind(viewHolder: RecyclerView.ViewHolder) = if (viewHolder is FilterTabItem.FilterTabViewHolder) viewHolder.itemView.findViewById<TextView>(R.id.categoryTotalCount) else super.onBind(viewHolder)

            // Returning null for tab holders keeps the hook on that single view rather than a list
            // of views.
            override fun onBindMany(viewHolder: RecyclerView.ViewHolder) = if (viewHolder is FilterTabItem.FilterTabViewHolder) null else super.onBindMany(viewHolder)

            override fun onClick(view: View, position: Int, fastAdapter: FastAdapter<FilterTabItem>, item: FilterTabItem) {
                // The answer comes back through openProductLive, which opens the single-select
                // picker.
                viewModel.openProduct(item)
            }
        })
    }

    private val filterItemAdapter = ItemAdapter<FilterItem>()
    private val headerItemAdapter = ItemAdapter<SwitchFilterItem>()
    /**
     * The filter rows are placed first and the header switch rows after them, so header positions
     * follow all filter rows in the combined list.
     */
    internal val selectFastAdapter: FastAdapter<IItem<out RecyclerView.ViewHolder>> = FastAdapter.with<IItem<out RecyclerView.ViewHolder>>(
        listOf(
            filterItemAdapter,
            headerItemAdapter
        )
    ).apply {
        // Multi-select is on, and selectWithItemUpdate redraws a row when its selected state
        // changes.
        getSelectExtension().apply {
            multiSelect = true
            isSelectable = true
            selectWithItemUpdate = true
        }
        addEventHook(object : ClickEventHook<IItem<out RecyclerView.ViewHolder>>() {
            // Only the clear icon of a filter row receives this hook.
            override fun onBind(viewHolder: RecyclerView.ViewHolder) = if (viewHolder is FilterItem.FilterItemViewHolder) viewHolder.itemView.findViewById<ImageView>(R.id.clearImageView) else super.onBind(viewHolder)

            override fun onBindMany(viewHolder: RecyclerView.ViewHolder) = if (viewHolder is FilterItem.FilterItemViewHolder) null else super.onBindMany(viewHolder)

            override fun onClick(view: View, position: Int, fastAdapter: FastAdapter<IItem<out RecyclerView.ViewHolder>>, item: IItem<out RecyclerView.ViewHolder>) {
                // The cast assumes that a row bound with FilterItemViewHolder holds a FilterItem.
                viewModel.resetItemSelection(item as FilterItem)
            }
        })
        // Returning true marks the row click as consumed.
        onClickListener = { _, _, item, _ ->
            viewModel.onItemClick(item)
            true
        }
    }

    /**
     * Filled by catalogComponent injection in onAttach; createViewModelFactory reads it, so any
     * earlier call throws because the lateinit field is still unset.
     */
    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    override fun createViewModelFactory() = abstractViewModelFactory

    /**
     * Assigned once in onAttach from the first ScreenRouter found.
     */
    private lateinit var filterFeatureOwner: ScreenRouter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener {
                // Logs the filter view before the router handles back.
                viewModel.logFilterView()
                filterFeatureOwner.onBack()
            }

            setOnMenuItemClickListener {
                // Only itemReset has an action, yet every menu click is reported as handled.
                if (it.itemId == R.id.itemReset) {
                    viewModel.resetAllFilters()
                }
                true
            }
        }
        view.findViewById<LoadingButton>(R.id.showProductsButton).apply {
            setOnClickListener {
                // The result arrives through applyFilterLive, which passes it to the router's
                // openScreen.
                viewModel.applyFilters()
            }
        }

        viewModel.apply {
            // When true, the tabs are shown, the button icon is set and tabFastAdapter is
            // installed; when false, the tabs are hidden and selectFastAdapter is used.
            initializedLive.observe(viewLifecycleOwner) {
                view.findViewById<TabLayout>(R.id.filtersTabLayout).visibility = if (it) View.VISIBLE else View.GONE
                if (it) {
                    view.findViewById<LoadingButton>(R.id.showProductsButton).setIconRes(DefaultLengthHolder.defaultLength)
                }
                updateAdapterForEnabled(this@FilterFragment, it)
            }
            activeFiltersLive.observe(viewLifecycleOwner) { active ->
                view.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.itemReset).isEnabled = active
            }
            // Saves a scroll anchor before the rows are replaced: the first visible position and
            // the top pixel of its view.
            items.observe(viewLifecycleOwner) { items ->
                val recyclerView = view.findViewById<RecyclerView>(R.id.selectRecyclerView)
                var top: Int? = null
                var firstPosition = 0
                (recyclerView.layoutManager as LinearLayoutManager).apply {
                    firstPosition = findFirstVisibleItemPosition()
                    // Top is null when no view exists at that position, for example an empty list;
                    // with position 3 at top -40, scrollToPositionWithOffset(3, -40) restores it.
                    top = findViewByPosition(firstPosition)?.top
                }

                recyclerView.removeAllViews()
                FastAdapterDiffUtil.set(tabItemAdapter, items)
                // Read now, so the listener below matches the adapter installed at this moment; a
                // later initializedLive change does not reach it until items emits again.
                val isEnabled = initializedLive.value == true
                // The tabs are rebuilt from scratch, one per item and in the same order, so a tab
                // index equals an item index.
                view.findViewById<TabLayout>(R.id.filtersTabLayout).removeAllTabs()
                // Jumps to the end first; when an anchor was captured, the saved position and
                // offset then replace that jump.
                recyclerView.scrollToPosition(items.size)
                top?.let {
                    (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(firstPosition, it)
                }
                items.forEach { item ->
                    view.findViewById<TabLayout>(R.id.filtersTabLayout).addTab(
                        view.findViewById<TabLayout>(R.id.filtersTabLayout).newTab().apply {
                            text = item.model.name
                        }
                    )
                }
                val listener = FilterSelectionListener(this@FilterFragment, isEnabled)
                // Attached only when there are items; with three items it gets the positions [0,
                // 1, 2].
                if (items.isNotEmpty()) {
                    FilterTabSetup(
                        view.findViewById(R.id.selectRecyclerView),
                        view.findViewById(R.id.filtersTabLayout),
                        items.indices.toMutableList(),
                        listener
                    ).attach()
                }
            }
            loadingState.observe(viewLifecycleOwner) {
                // These rows feed the first part of selectFastAdapter.
                FastAdapterDiffUtil.set(filterItemAdapter, it)
            }
            spinnerState.observe(viewLifecycleOwner) {
                // These rows feed the header part of selectFastAdapter.
                FastAdapterDiffUtil.set(headerItemAdapter, it)
            }

            countLive.observe(viewLifecycleOwner) { count ->
                view.findViewById<LoadingButton>(R.id.showProductsButton).text = resources.getQuantityString(R.plurals.catalog_filter_show_products, count, count)
            }
            noResultsLive.observe(viewLifecycleOwner) { isNoResult ->
                view.findViewById<TextView>(R.id.nothingFoundTxt).apply {
                    visibility = if (isNoResult) View.VISIBLE else View.GONE
                }
                // The shake runs on every emission, including when the text is being hidden; it
                // moves between ±25 px and settles at 0 over 1000 ms.
                ObjectAnimator.ofFloat(
                    view.findViewById<TextView>(R.id.nothingFoundTxt),
                    View.TRANSLATION_X, 0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f
                ).setDuration(1000).start()
                if (isNoResult) {
                    // With no results, the button shows the empty-list title and is given state
                    // false.
                    view.findViewById<LoadingButton>(R.id.showProductsButton).applyState(getString(R.string.catalog_product_list_empty_title), false)
                }
            }

            isLoadingLive.observe(viewLifecycleOwner) { isLoading ->
                view.findViewById<LoadingButton>(R.id.showProductsButton).isLoading = isLoading
            }
            openProductLive.observe(viewLifecycleOwner) {
                // Product opening always uses the single-select picker.
                openSingleSelectFilter(this@FilterFragment, it)
            }
            applyFilterLive.observe(viewLifecycleOwner) {
                filterFeatureOwner.openScreen(it)
            }
            openCategoryLive.observe(viewLifecycleOwner) {
                // Category opening always uses the multi-select picker.
                openMultiSelectFilter(this@FilterFragment, it)
            }
            // The pair holds a header and optional help text, and a null help becomes an empty
            // string for the dialog.
            messageLive.observe(viewLifecycleOwner) { (header, help) ->
                val infoText = getString(R.string.catalog_what_is_product, header)
                val catalogFilterInfoDialog = CatalogFilterInfoDialog().apply {
                    arguments = bundleOf(
                        "info_header" to infoText,
                        "info_help" to (help ?: "")
                    )
                }
                // Any dialog already under the same tag is removed in the same transaction that
                // show() commits, so only one info dialog stays.
                val ft = parentFragmentManager.beginTransaction()
                val prevCatalogFilterDialog = parentFragmentManager.findFragmentByTag("filter_info_dialog_fragment_tag")
                if (prevCatalogFilterDialog != null) {
                    ft.remove(prevCatalogFilterDialog)
                }
                catalogFilterInfoDialog.show(ft, "filter_info_dialog_fragment_tag")
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must happen here so abstractViewModelFactory is set before the view model is
        // created.
        catalogComponent(this).inject(this)

        var filterListener: ScreenRouter? = null
        // Lookup order: targetFragment first, then the nearest ancestor fragment that is a
        // ScreenRouter, then the activity; otherwise attaching fails.
        if (targetFragment is ScreenRouter) {
            filterListener = targetFragment as ScreenRouter
        }
        if (filterListener == null) {
            // Пытаемся найти слушателя среди parentFragment
            var curPF = this as Fragment
            // Walks up the parent chain and stops at the first ScreenRouter or when no parent is
            // left.
            do {
                curPF = curPF.parentFragment ?: break
                if (curPF is ScreenRouter) {
                    filterListener = curPF
                    break
                }
            } while (true)
        }
        if (filterListener == null) {
            if (activity is ScreenRouter) {
                filterListener = activity as ScreenRouter
            } else {
                throw IllegalStateException("Nor targetFragment, neither parentFragment (or activity) implements listener ${ScreenRouter::class.java}")
            }
        }
        filterFeatureOwner = filterListener
    }

    /**
     * Asks the view model to refresh filters and removes no fragment itself.
     */
    override fun dismiss() {
        viewModel.refreshFilters()
    }

    /**
     * Adds the picker on top of filterContainer without replacing it and with no animations; the
     * back-stack entry lets back pop it off again.
     */
    private fun showFilterFragment(fragment: Fragment) {
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(0, 0)
            .add(R.id.filterContainer, fragment)
            .addToBackStack("filter_fragment_tag")
            .commit()
    }

    /**
     * Installs the adapters of the given fragment into this fragment's list, and every caller
     * passes this.
     */
    private fun updateAdapterForEnabled(filterFragment: FilterFragment, isEnabled: Boolean) {
        requireView().findViewById<RecyclerView>(R.id.selectRecyclerView).adapter =
            if (isEnabled) {
                filterFragment.tabFastAdapter
            } else {
                filterFragment.selectFastAdapter
            }
    }

    /**
     * Same as openSingleSelectFilter except for the select type; both use request code 1 and make
     * this fragment the target, so the picker can find it.
     */
    private fun openMultiSelectFilter(filterFragment: FilterFragment, filterValueInfo: FilterValueInfo) {
        val filtersInfo = filterValueInfo.filtersInfo
        val filterCode = filterValueInfo.filterCode
        val selectFragment = FilterValueSelectFragment().apply {
            arguments = bundleOf(
                "FILTER_INFO" to filtersInfo,
                "FILTER_CODE" to filterCode,
                "select_type" to FilterValueSelectViewModel.SelectType.MULTI
            )
            setTargetFragment(filterFragment, 1)
        }
        showFilterFragment(selectFragment)
    }

    private fun openSingleSelectFilter(filterFragment: FilterFragment, filterValueInfo: FilterValueInfo) {
        val filtersInfo = filterValueInfo.filtersInfo
        val filterCode = filterValueInfo.filterCode
        val selectFragment = FilterValueSelectFragment().apply {
            arguments = bundleOf(
                "FILTER_INFO" to filtersInfo,
                "FILTER_CODE" to filterCode,
                "select_type" to FilterValueSelectViewModel.SelectType.SINGLE
            )
            setTargetFragment(filterFragment, 1)
        }
        showFilterFragment(selectFragment)
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
