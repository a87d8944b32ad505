/*
 * Runs a product search screen. Text typed into the query field is pushed into a state flow and
 * debounced before the view model searches, while the keyboard action searches at once. The view
 * model's LiveData fills three lists: products, suggestions with a sort header, and search
 * variants with headers. The products list gets one of two adapters, chosen by a feature flag when
 * the view is created. One-off events open the sort, product detail, adult-category and
 * registration dialogs, and scrolling reports positions back to the view model. onAttach must
 * inject the factory before the view model is built, and onViewCreated wires views before
 * observeViewModel subscribes.
 */
package app.catalog2

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import com.mikepenz.fastadapter.items.AbstractItem
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.mikepenz.fastadapter.listeners.ClickEventHook
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import app.galdeno.ui.AdultCategoryDialog
import app.catalog.sort.TabIds
import app.catalog.productcard.ProductCardItemOld
import app.catalog.productcard.ProductCartItem
import app.catalog.productcard.TitleItem
import app.catalog.search.RecentSearchTitleItem
import app.catalog.search.SearchVariantItem
import app.catalog.suggest.SuggestItem2
import app.catalog.visibility.RecyclerViewItemVisibilityChecker
import app.dialog2.DialogHelper
import dialogutil.showSafely
import catalog.catalogComponent
import keyboard.hideKeyboard
import keyboard.setSoftInputPan
import keyboard.setSoftInputResize
import app.keyboard.KeyboardShowRunnable
import app.productdetail.ui.ProductDetailFragment
import search.ActionClickListener
import app.search.state.ProductListSearchViewModel
import search.SearchEditorActionListener
import search.SearchTextForwarder
import app.viewmodel.InjectingViewModelFactory
import fragments.FragmentUtils
import content.ContentStateViews
import core.base.BaseFragment
import ru.sysavik.client.core_ui.view.CartCounterView
import ru.sysavik.client.core_ui.view.CartCounterViewOld
import ru.sysavik.client.core_ui.view.SortFilterView
import ru.sysavik.client.core_ui.view.search.PanelHeaderSearchView
import ru.sysavik.client.entity.product.Product
import ru.sysavik.express.android.R
import ui.util.applyInsetsListener

/**
 * Implements the sort-selection and adult-category listener interfaces, so the dialogs it shows
 * can call back into the view model through this fragment.
 */
class ProductListSearchFragment : BaseFragment<ProductListSearchViewModel>(ProductListSearchViewModel::class, R.layout.catalog_fragment_product_list_search), TabIds.SortSelectionListener, AdultCategoryDialog.AdultCategoryListener {

    /**
     * Switches visibility between a content group (products, suggestions, sort bar), the progress
     * layout and the empty layout. It is bound in onViewCreated, driven by sortLive, and cleared
     * in onDestroyView.
     */
    private val stateController = ContentStateViews(listOf(R.id.productsRecyclerView, R.id.suggestsRecyclerView, R.id.sortFilterView), listOf(R.id.progressLayout),
        listOf(R.id.emptyLayout), emptyList(), emptyList(), R.id.sortFilterView)
    /**
     * Rebuilt by every setupProductsRecycler call and dropped in onDestroyView, so it never
     * outlives the view it wraps.
     */
    private var scrollLoader: RecyclerViewItemVisibilityChecker? = null

    /**
     * Suggestion rows come first in suggestsAdapter, ahead of the header items, because of the
     * adapter order passed to FastAdapter.with.
     */
    private val suggestItemAdapter = ItemAdapter<SuggestItem2>()

    private val sortHeaderAdapter = ItemAdapter<TitleItem>()

    /**
     * Only one of the two product adapters is attached to the list, but both keep receiving data
     * from sortedListLive and serviceListLive.
     */
    private val productItemAdapter = ItemAdapter<ProductCartItem>()

    private val productGroupAdapter = ItemAdapter<ProductCardItemOld>()

    /**
     * Only SuggestItem2 clicks are reported. Returning true marks every click as handled,
     * including clicks on header rows.
     */
    private val suggestsAdapter = FastAdapter.with<AbstractItem<*>>(listOf(suggestItemAdapter, sortHeaderAdapter)).apply {
        onClickListener = { _, _, item, _ ->
            when (item) {
                is SuggestItem2 -> viewModel.trackSuggestionClicked(item)
            }
            true
        }
    }

    private val productsAdapter = FastAdapter.with(productItemAdapter).apply {
        onClickListener = { _, _, item, _ ->
            viewModel.onProductItemClicked(item)
            true
        }
        addEventHook(ProductCartItem.ProductCountEventHook { _, _ -> })
    }


    private val productsGroupAdapter = FastAdapter.with(productGroupAdapter).apply {
        onClickListener = { _, _, item, _ ->
            viewModel.onGridItemClicked(item)
            true
        }
        addEventHook(ProductCardItemOld.CartCounterEventHook { _, _ -> })
    }


    private val variantItemAdapter = ItemAdapter<IItem<*>>()

    private val variantHeaderAdapter = ItemAdapter<IItem<*>>()

    /**
     * The click hook binds only the clear button inside a recent-search title row, which makes the
     * view model show content again. Other holders fall back to the hook's default binding.
     * Tapping a whole SearchVariantItem row opens that item.
     */
    private val searchVariantsAdapter = FastAdapter.with<IItem<*>>(listOf(variantItemAdapter, variantHeaderAdapter)).apply {
        addEventHook(object : ClickEventHook<IItem<*>>() {
            override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
                return when (viewHolder) {
                    is RecentSearchTitleItem.RecentSearchTitleViewHolder -> viewHolder.itemView.findViewById<TextView>(R.id.clearTextView)
                    else -> super.onBind(viewHolder)
                }
            }

            override fun onBindMany(viewHolder: RecyclerView.ViewHolder): List<View>? {
                // Returning null for the title holder keeps the clear button bound once, through
                // onBind only.
                return when (viewHolder) {
                    is RecentSearchTitleItem.RecentSearchTitleViewHolder -> null
                    else -> super.onBindMany(viewHolder)
                }
            }

            override fun onClick(view: View, pos: Int, fastAdapter: FastAdapter<IItem<*>>, item: IItem<*>) {
                viewModel.showContent()
            }
        })
        onClickListener = { _, _, item, _ ->
            when (item) {
                is SearchVariantItem -> viewModel.openItem(item)
            }
            true
        }
    }

    /**
     * Assigned by injection in onAttach. createViewModelFactory reads it, so the view model must
     * not be created before onAttach has run.
     */
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    /**
     * Can be called more than once (again on navigation events). Clearing the scroll listeners
     * first keeps them from piling up and firing twice.
     */
    private fun setupProductsRecycler() {
        requireView().findViewById<RecyclerView>(R.id.productsRecyclerView).apply {
            clearOnScrollListeners()
            // When the visibility checker reports a position, only items that are
            // ModelAbstractItem with a non-null Product model ask the view model to refresh that
            // row's quantity. Other rows are skipped.
            scrollLoader = RecyclerViewItemVisibilityChecker(this) { position ->
                val fastAdapter: FastAdapter<*>? = adapter as? FastAdapter<*>
                val item: ModelAbstractItem<Product, *>? = fastAdapter?.getItem(position) as? ModelAbstractItem<Product, *>
                val product = item?.model
                if (product != null) {
                    viewModel.updateProductQuantity(position, product)
                }
            }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only downward scrolls report a position. The value is one past the last
                    // attached child: with the first visible item at 20 and 8 children, k is 28.
                    // The cast assumes the list uses a GridLayoutManager.
                    if (dy > 0) {
                        val gridLayoutManager: GridLayoutManager = layoutManager as GridLayoutManager

                        val k= gridLayoutManager.childCount + gridLayoutManager.findFirstVisibleItemPosition()
                        viewModel.scrollToItem(k)
                    }
                    // Runs on every scroll, upward ones included, so newly visible rows are
                    // checked in either direction.
                    scrollLoader?.check()
                }
            })
        }
    }

    /**
     * Forwards the image-load result of a new-style card to the view model. Cards with no product
     * are ignored.
     */
    internal fun onProductCardImageLoaded(item: ProductCartItem, loaded: Boolean) {
        val product = item.pr
        if (product != null) {
            viewModel.setProductSelected(product, loaded)
        }
    }

    /**
     * Same as onProductCardImageLoaded, for old-style cards, which keep their product in a
     * differently named field.
     */
    internal fun onOldProductCardImageLoaded(item: ProductCardItemOld, loaded: Boolean) {
        val product = item.product
        if (product != null) {
            viewModel.setProductSelected(product, loaded)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        catalogComponent(this).inject(this)
    }

    override fun createViewModelFactory(): InjectingViewModelFactory {
        return abstractViewModelFactory
    }

    /**
     * Detaches all three adapters while the view still exists, so the fragment-owned adapters do
     * not keep the old RecyclerViews alive.
     */
    override fun onDestroyView() {
        requireView().findViewById<RecyclerView>(R.id.productsRecyclerView).adapter = null
        requireView().findViewById<RecyclerView>(R.id.searchVariantsRecyclerView).adapter = null
        requireView().findViewById<RecyclerView>(R.id.suggestsRecyclerView).adapter = null
        stateController.clearViews()
        scrollLoader = null
        super.onDestroyView()
    }

    /**
     * Runs on every resume, not just the first, so tracking and opening the search page repeat
     * each time the screen comes back.
     */
    override fun onResume() {
        viewModel.trackScreenOpened()
        viewModel.openSearchPage()
        super.onResume()
    }

    /**
     * Resize mode is on only between onStart and onStop, and onStop sets pan mode back, so other
     * screens get pan behaviour.
     */
    override fun onStart() {
        super.onStart()
        setSoftInputResize(requireActivity())
    }

    override fun onStop() {
        setSoftInputPan(requireActivity())
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stateController.bindViews(view)
        requireView().findViewById<RecyclerView>(R.id.productsRecyclerView).apply {
            // A null flag value counts as false and picks the old grid adapter. The flag is read
            // only here, so a later change does not swap adapters on the current view.
            val productsListAdapter: RecyclerView.Adapter<*> = if (viewModel.featureFlagState.value == true) productsAdapter else productsGroupAdapter
            // Must happen before the adapter is attached, because RecyclerView rejects stable-id
            // changes once the adapter has observers.
            productsListAdapter.setHasStableIds(true)
            adapter = productsListAdapter
            setItemViewCacheSize(10)
            setHasFixedSize(false)
        }
        setupProductsRecycler()
        requireView().findViewById<RecyclerView>(R.id.suggestsRecyclerView).adapter = suggestsAdapter
        requireView().findViewById<RecyclerView>(R.id.searchVariantsRecyclerView).adapter = searchVariantsAdapter
        requireView().findViewById<SortFilterView>(R.id.sortFilterView).apply {
            setFilterButtonVisible(false)
            setOnSortClickListener(ProductListRetryAction(this@ProductListSearchFragment))
        }

        val searchView = requireView().findViewById<PanelHeaderSearchView>(R.id.searchView)
        val searchTextEdit: EditText = searchView.findViewById<EditText>(R.id.queryEditText)
        // Posting waits until the field is attached and laid out, so the keyboard can be shown for
        // it.
        searchTextEdit.post(KeyboardShowRunnable(searchTextEdit))

        // The query is logged before it is cleared. Clearing then goes through the text watcher
        // and emits an empty string into searchFlow, which leads to a debounced search for "".
        searchView.findViewById<ImageView>(R.id.clearImageView).setOnClickListener(ActionClickListener(2) {
            viewModel.logSearchQuery()
            searchTextEdit.setText("")
        })
        // Starts as null so that filterNotNull stops any search from running before the user
        // types.
        val searchFlow = MutableStateFlow<String?>(null)
        searchView.findViewById<EditText>(R.id.queryEditText).addTextChangedListener(SearchTextForwarder{ searchFlow.value = it })

        // Typed queries are searched after the view model's debounce delay
        viewLifecycleOwner.lifecycleScope.launch {
            // Each new value restarts the timer, so only the last text after a quiet period is
            // searched. Typing "a" then "b" within the delay gives one search for "ab". StateFlow
            // also drops a value equal to the current one. The delay is read once, at launch, and
            // collection stops with the view lifecycle.
            searchFlow
                .filterNotNull()
                .debounce(viewModel.debounceMillis)
                .collect { query -> viewModel.search(query, false) }
        }
        // The keyboard is hidden before back is dispatched, so it does not stay open over the
        // previous screen.
        searchView.findViewById<ImageView>(R.id.backImageView).setOnClickListener(ActionClickListener(0) {
            val activity: ComponentActivity = requireActivity()
            activity.hideKeyboard(null)
            activity.onBackPressed()
        })
        // The keyboard action searches at once with true as the second argument, bypassing the
        // debounce used for typed text, which passes false.
        searchView.findViewById<EditText>(R.id.queryEditText).setOnEditorActionListener(SearchEditorActionListener { query: Any? ->
            viewModel.search(query as String, true)
            requireActivity().hideKeyboard(null)
        })
        // IME visibility is forwarded to the view model on each insets change. The insets are
        // returned unchanged so child views still receive them.
        view.applyInsetsListener { _, windows: WindowInsetsCompat, _ ->
            val visible: Boolean = windows.isVisible(WindowInsetsCompat.Type.ime())
            viewModel.setProgressVisible(visible)
            windows
        }
        observeViewModel()
    }

    override fun onSortSelected(sortCode: String, name: String) {
        viewModel.applySort(sortCode, name)
    }

    override fun onConfirmed() {
        viewModel.onAdultSelected()
    }

    override fun onCancel() {
    }

    /**
     * Any earlier sort dialog is removed in the same transaction that shows the new one, so at
     * most one dialog with this tag exists. It gets the sort options and the currently selected
     * code.
     */
    private fun showSortDialog(sortValues: List<*>) {
        val ft = childFragmentManager.beginTransaction()
        val prev = childFragmentManager.findFragmentByTag("sort_selection_dialog_fragment_tag")
        if (prev != null) {
            ft.remove(prev)
        }
        val sortCode = viewModel.sortCode
        val newFragment = TabIds()
        newFragment.arguments = (
            androidx.core.os.bundleOf(
                "SORT_LIST" to sortValues,
                "ARG_SORT_SELECTED" to sortCode
            )
        )
        newFragment.show(ft, "sort_selection_dialog_fragment_tag")
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so none of them touch views after
     * onDestroyView. This is also why the requireView calls inside them are valid.
     */
    private fun observeViewModel() {
        viewModel.run {
            visibleItemsLive().observe(viewLifecycleOwner, Observer { items ->
                variantItemAdapter.set(items)
            })
            itemsLive().observe(viewLifecycleOwner, Observer { headers ->
                variantHeaderAdapter.set(headers)
            })
            // After setting the text, the cursor is moved to the end: for "milk" the selection
            // becomes 4.
            titleLive().observe(viewLifecycleOwner, Observer { query ->
                requireView().findViewById<PanelHeaderSearchView>(R.id.searchView).findViewById<EditText>(R.id.queryEditText).apply {
                    setText(query)
                    setSelection(text.toString().length)
                }
            })
            sortLive().observe(viewLifecycleOwner, Observer { state ->
                stateController.state = state
            })
            isLoadingLive().observe(viewLifecycleOwner, Observer { visible ->
                requireView().findViewById<RecyclerView>(R.id.searchVariantsRecyclerView).visibility = if (visible) View.VISIBLE else View.GONE
            })
            // The products and suggestions lists are shown or hidden together by the same flag.
            hasCardLive().observe(viewLifecycleOwner, Observer { visible ->
                requireView().findViewById<RecyclerView>(R.id.productsRecyclerView).visibility = if (visible) View.VISIBLE else View.GONE
                requireView().findViewById<RecyclerView>(R.id.suggestsRecyclerView).visibility = if (visible) View.VISIBLE else View.GONE
            })
            filtersLive().observe(viewLifecycleOwner, Observer { items ->
                suggestItemAdapter.set(items)
            })
            // The header adapter always holds exactly one item, replaced on each emission.
            deliveryLive().observe(viewLifecycleOwner, Observer<TitleItem>{ value: TitleItem ->
                sortHeaderAdapter.set(listOf(value))
            })
            isEmptyLive().observe(viewLifecycleOwner, Observer { visible: Boolean ->
                requireView().findViewById<SortFilterView>(R.id.sortFilterView).visibility = if (visible) View.VISIBLE else View.GONE
            })
            // Closing the search is tracked before the sort dialog opens with the emitted options.
            suggestionEvents().observe(viewLifecycleOwner, Observer { values: List<*> ->
                viewModel.trackSearchClosed()
                showSortDialog(values)
            })
            backEvent.observe(viewLifecycleOwner, Observer<Unit?> { _ ->
                requireView().findViewById<RecyclerView>(R.id.productsRecyclerView).removeAllViews()
            }
            )

            // The detail dialog goes through the host fragment manager, not childFragmentManager,
            // after removing any earlier dialog with the same tag. The SKU is passed as the
            // article, breadcrumbs are null, and this fragment is set as target with request code
            // 1.
            messageEvents().observe(viewLifecycleOwner, Observer { sku: String ->
                val ft = FragmentUtils.hostFragmentManager(this@ProductListSearchFragment).beginTransaction()
                val prev = FragmentUtils.hostFragmentManager(this@ProductListSearchFragment)
                    .findFragmentByTag("product_detail_dialog_tag")
                if (prev != null) {
                    ft.remove(prev)
                }
                val newFragment = ProductDetailFragment()
                newFragment.arguments = (
                    androidx.core.os.bundleOf(
                        "product_article" to sku,
                        "product_breadcrubs" to null
                    )
                )
                newFragment.setTargetFragment(this@ProductListSearchFragment, 1)
                newFragment.show(ft, "product_detail_dialog_tag")
            })
            subtitleLive()
                .observe(viewLifecycleOwner, Observer { text: String ->
                    requireView().findViewById<SortFilterView>(R.id.sortFilterView).isSortActive = text
                })

            // Handlers are attached before the diff so every bound card reports image loads to
            // this fragment. A full data-set notification follows the diff, so every row is also
            // rebound.
            sortedListLive()
                .observe(viewLifecycleOwner, Observer { items: List<ProductCartItem> ->
                    FastAdapterDiffUtil.set(
                        productItemAdapter,
                        items.onEach { item -> item.onPictureLoaded = ProductCardImageLoadedHandler(this@ProductListSearchFragment)  })

                    productsAdapter.notifyAdapterDataSetChanged()
                })

            // Old-style cards only get the diff, with no full rebind afterwards.
            serviceListLive()
                .observe(viewLifecycleOwner, Observer { items: List<ProductCardItemOld> ->
                    FastAdapterDiffUtil.set(productGroupAdapter, items.onEach { item ->
                        item.pictureLoadedListener = (
                            OldProductCardImageLoadedHandler(
                                this@ProductListSearchFragment
                            )
                        )
                    })
                })

            // The registration dialog calls onRegistrationApproved only from its positive action.
            emptyCartEvents().observe(viewLifecycleOwner, Observer<Unit?> { _ ->
                DialogHelper.createDialog(
                        this@ProductListSearchFragment,
                        R.string.catalog_dialog_you_are_anonymous,
                        R.string.catalog_dialog_need_registration,
                        R.string.catalog_dialog_positive_registration,
                        R.string.catalog_dialog_negative_registration,
                        { viewModel.onRegistrationApproved() },
                    ).showSafely()
            })

            // The triple is (adapter position, count, loading). A holder is found only if that
            // position is laid out; otherwise nothing changes, and the row gets its data from the
            // adapter when bound.
            quantityLive()
                .observe(viewLifecycleOwner, Observer { p: Triple<Int, Int, Boolean> ->
                    val productCartItemHolder: RecyclerView.ViewHolder? =
                        requireView().findViewById<RecyclerView>(R.id.productsRecyclerView).findViewHolderForAdapterPosition(p.first)
                    var productHolder: ProductCartItem.ViewHolder? = null
                    var productCardHolder: ProductCardItemOld.ProductCardViewHolder? =
                        null
                    if (productCartItemHolder is ProductCartItem.ViewHolder) {
                        productHolder = productCartItemHolder
                    }
                    // The second lookup uses the same position and runs only when the holder is
                    // not a new-style card, to check for an old-style one.
                    if (productHolder == null) {
                        val productCardItemHolder: RecyclerView.ViewHolder? =
                            requireView().findViewById<RecyclerView>(R.id.productsRecyclerView).findViewHolderForAdapterPosition(p.first)
                        if (productCardItemHolder is ProductCardItemOld.ProductCardViewHolder) {
                            productCardHolder = productCardItemHolder
                        }
                    }
                    if (productHolder != null || productCardHolder != null) {
                        // New-style counters get the count first, then the loading flag. Old-style
                        // counters below get them in the reverse order.
                        if (productHolder is ProductCartItem.ViewHolder) {
                            productHolder.itemView.findViewById<CartCounterView>(R.id.cartCounterView)
                                .setCount(p.second)
                            productHolder.itemView.findViewById<CartCounterView>(R.id.cartCounterView)
                                
                                .isLoading = p.third
                        }
                        if (productCardHolder is ProductCardItemOld.ProductCardViewHolder) {
                            productCardHolder.itemView.findViewById<CartCounterViewOld>(R.id.cartCounterView)
                                .showLoading(p.third)
                            productCardHolder.itemView.findViewById<CartCounterViewOld>(R.id.cartCounterView)
                                .setCount(p.second)
                        }
                    }
                })

            // A sort change scrolls back to the top, but only when the list uses a
            // GridLayoutManager. Otherwise the safe casts leave it untouched.
            sortChangedEvent.observe(viewLifecycleOwner, Observer<Unit?> { _ ->
                val rv: RecyclerView? =
                    requireView().findViewById<RecyclerView>(R.id.productsRecyclerView)
                val lm: LinearLayoutManager? = rv?.layoutManager as? GridLayoutManager?
                (lm as? GridLayoutManager)?.scrollToPositionWithOffset(0, 0)
            })

            // Shows the adult-category dialog after removing any earlier one. Its answers arrive
            // through onConfirmed and onCancel.
            cancelEvents().observe(viewLifecycleOwner, Observer<Unit?> {
                val ft = childFragmentManager.beginTransaction()
                val prev = childFragmentManager.findFragmentByTag("adult_category_dialog_fragment_tag")
                if (prev != null) {
                    ft.remove(prev)
                }
                val dialog = AdultCategoryDialog()
                dialog.show(ft, "adult_category_dialog_fragment_tag")
            })
            // Rebuilds the scroll listeners, then scrolls up one pixel. When the list actually
            // moves, this fires onScrolled with a negative dy, so the visibility check runs
            // without reporting a scroll position.
            navigationEvents().observe(viewLifecycleOwner, Observer<Unit?> { _ ->
                setupProductsRecycler()
                requireView().findViewById<RecyclerView>(R.id.productsRecyclerView).scrollBy(0, -1)
            }
            )
        }
    }
}
