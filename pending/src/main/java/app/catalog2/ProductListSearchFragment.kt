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
import app.catalog.filter2.TabIds
import app.catalog.productcard.ProductCardItemOld
import app.catalog.productcard.ProductCartItem
import app.catalog.productcard.TitleItem
import app.catalog.search.RecentSearchTitleItem
import app.catalog.search.SearchVariantItem
import app.catalog.suggest.SuggestItem2
import app.catalog.visibility.RecyclerViewItemVisibilityChecker
import app.chat.mapper.ChatUtils
import app.dialog2.DialogHelper
import app.keyboard.KeyboardShowRunnable
import app.productdetail.ui.ProductDetailFragment
import app.profile.ui.ActionClickListener
import app.search.state.ProductListSearchViewModel
import app.search.state.SearchClickListener
import app.search.state.SearchEditorActionListener
import search.SearchTextForwarder
import app.viewmodel.InjectingViewModelFactory
import common.FragmentUtils
import content.ContentStateViews
import core.base.BaseFragment
import helpers.CoroutineHelper
import ru.sysavik.client.core_ui.view.CartCounterView
import ru.sysavik.client.core_ui.view.CartCounterViewOld
import ru.sysavik.client.core_ui.view.SortFilterView
import ru.sysavik.client.core_ui.view.search.PanelHeaderSearchView
import ru.sysavik.client.entity.product.Product
import ru.sysavik.express.android.R
import ui.util.applyInsetsListener

internal class ProductListSearchFragment : BaseFragment<ProductListSearchViewModel>(ProductListSearchViewModel::class, R.layout.catalog_fragment_product_list_search), TabIds.Listener, AdultCategoryDialog.AdultCategoryListener {

    private val stateController = ContentStateViews(listOf(R.id.productsRecyclerView, R.id.suggestsRecyclerView, R.id.sortFilterView), listOf(R.id.progressLayout),
        listOf(R.id.emptyLayout), null, null, R.id.sortFilterView)
    private var scrollLoader: RecyclerViewItemVisibilityChecker? = null

    private val suggestItemAdapter = ItemAdapter<SuggestItem2>()

    private val sortHeaderAdapter = ItemAdapter<TitleItem>()

    private val productItemAdapter = ItemAdapter<ProductCartItem>()

    private val productGroupAdapter = ItemAdapter<ProductCardItemOld>()

    /**
     * Suggestions and the sort header share one adapter, and only suggestion clicks are tracked;
     * every click is reported as handled.
     */
    private val suggestsAdapter = FastAdapter.with<AbstractItem<*>, ItemAdapter<*>>(listOf(suggestItemAdapter, sortHeaderAdapter)).apply {
        onClickListener = { _, _, item, _ ->
            when (item) {
                is SuggestItem2 -> viewModel.trackSuggestionClicked(item)
            }
            true
        }
    }

    private val productsAdapter = FastAdapter.with<ProductCartItem, ItemAdapter<*>>(listOf(productItemAdapter)).apply {
        onClickListener = { _, _, item, _ ->
            viewModel.onProductItemClicked(item)
            true
        }
        // The count hook is attached with an empty callback, so count taps are handled and
        // consumed by the hook itself.
        addEventHook<ProductCartItem>(ProductCartItem.ProductCountEventHook { _, _ -> })
    }


    private val productsGroupAdapter = FastAdapter.with<ProductCardItemOld, ItemAdapter<*>>(listOf(productGroupAdapter)).apply {
        onClickListener = { _, _, item, _ ->
            viewModel.onGridItemClicked(item)
            true
        }
        addEventHook<ProductCardItemOld>(ProductCardItemOld.CartCounterEventHook { _, _ -> })
    }


    private val variantItemAdapter = ItemAdapter<IItem<*>>()

    private val variantHeaderAdapter = ItemAdapter<IItem<*>>()

    /**
     * The clear text in the recent-search title row is the only clickable view for that row; it
     * reveals content instead of opening a variant.
     */
    private val searchVariantsAdapter = FastAdapter.with<IItem<*>, ItemAdapter<*>>(listOf(variantItemAdapter, variantHeaderAdapter)).apply {
        addEventHook(object : ClickEventHook<IItem<*>>() {
            override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
                return when (viewHolder) {
                    is RecentSearchTitleItem.RecentSearchTitleViewHolder -> viewHolder.itemView.findViewById<TextView>(R.id.clearTextView)
                    else -> super.onBind(viewHolder)
                }
            }

            // Returning null for the title row keeps it from also binding the default set of
            // views, so only the clear text reacts.
            override fun onBindMany(viewHolder: RecyclerView.ViewHolder): List<View>? {
                return when (viewHolder) {
                    is RecentSearchTitleItem.RecentSearchTitleViewHolder -> null
                    else -> super.onBindMany(viewHolder)
                }
            }

            override fun onClick(view: View, pos: Int, fastAdapter: FastAdapter<IItem<*>>, item: IItem<*>) {
                viewModel.showContent()
            }
        })
        // Only search variant rows open an item; header rows are consumed without action.
        onClickListener = { _, _, item, _ ->
            when (item) {
                is SearchVariantItem -> viewModel.openItem(item)
            }
            true
        }
    }

    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    private fun setupProductsRecycler() {
        requireView().findViewById<RecyclerView>(R.id.productsRecyclerView).apply {
            p()
            // The visibility checker asks the view model to refresh quantities for items as they
            // come on screen. Positions whose item is not a product-backed model, such as headers,
            // are skipped.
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
                    // Only downward scrolls report progress to the view model; the value passed is
                    // the sum of two layout manager readings taken at that moment.
                    if (dy > 0) {
                        val gridLayoutManager: GridLayoutManager = layoutManager as GridLayoutManager

                        val k= gridLayoutManager.C() + gridLayoutManager.f1()
                        viewModel.scrollToItem(k)
                    }
                    // Visible items are rechecked on every scroll, in both directions, so
                    // quantities refresh when scrolling back up too.
                    scrollLoader?.checkVisibleItems()
                }
            })
        }
    }

    internal fun onProductCardImageLoaded(item: ProductCartItem, loaded: Boolean) {
        val product = item.product
        if (product != null) {
            viewModel.onProductImageLoaded(product, loaded)
        }
    }

    internal fun onOldProductCardImageLoaded(item: ProductCardItemOld, loaded: Boolean) {
        val product = item.product
        if (product != null) {
            viewModel.onProductImageLoaded(product, loaded)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        CoroutineHelper.getInjector(this).inject(this)
    }

    override fun createViewModelFactory(): InjectingViewModelFactory {
        return abstractViewModelFactory
    }

    /**
     * Adapters are detached from all three lists and the state views and scroll checker are
     * released when the view goes away, because the adapters are fields that outlive the view and
     * would otherwise keep it referenced.
     */
    override fun B1() {
        requireView().findViewById<RecyclerView>(R.id.productsRecyclerView).w0(null)
        requireView().findViewById<RecyclerView>(R.id.searchVariantsRecyclerView).w0(null)
        requireView().findViewById<RecyclerView>(R.id.suggestsRecyclerView).w0(null)
        stateController.clearViews()
        scrollLoader = null
        super.B1()
    }

    /**
     * The screen-opened event is tracked before the screen-left callback, and both run before the
     * superclass handler.
     */
    override fun I1() {
        viewModel.trackScreenOpened()
        viewModel.onScreenLeft()
        super.I1()
    }

    /**
     * The soft input mode is switched to resize while this screen is shown and back to pan when it
     * stops, so the keyboard resizes the lists only here.
     */
    override fun K1() {
        super.K1()
        ChatUtils.setSoftInputResize(c2())
    }

    override fun L1() {
        ChatUtils.setSoftInputPan(c2())
        super.L1()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stateController.bindViews(view)
        requireView().findViewById<RecyclerView>(R.id.productsRecyclerView).apply {
            // The feature flag is read once, when the view is created, so a change after that does
            // not swap adapters until the view is recreated. Stable ids must be set before the
            // adapter is attached to the RecyclerView, which throws otherwise.
            val productsListAdapter: RecyclerView.Adapter<*> = if (viewModel.getFeatureFlagState().value == true) productsAdapter else productsGroupAdapter
            productsListAdapter.setHasStableIds(true)
            adapter = productsListAdapter
            y0(10)
            x0()
        }
        setupProductsRecycler()
        requireView().findViewById<RecyclerView>(R.id.suggestsRecyclerView).adapter = suggestsAdapter
        requireView().findViewById<RecyclerView>(R.id.searchVariantsRecyclerView).adapter = searchVariantsAdapter
        requireView().findViewById<SortFilterView>(R.id.sortFilterView).apply {
            setFilterEnabled(false)
            setOnSortClickListener(ProductListRetryAction(this@ProductListSearchFragment))
        }

        val searchView = requireView().findViewById<PanelHeaderSearchView>(R.id.searchView)
        val searchTextEdit: EditText = searchView.findViewById<EditText>(R.id.queryEditText)
        searchTextEdit.post(KeyboardShowRunnable(searchTextEdit))

        searchView.findViewById<ImageView>(R.id.clearImageView).setOnClickListener(ActionClickListener(
            { viewModel.logSearchQuery() }, 2, searchView)
        )
        // Starts as null so that nothing is searched before the first text change; filterNotNull
        // drops that initial value.
        val searchFlow = MutableStateFlow<String?>(null)
        searchView.findViewById<EditText>(R.id.queryEditText).addTextChangedListener(SearchTextForwarder{ searchFlow.value = it })

        // Typed queries are searched after the view model's debounce delay
        i1().lifecycleScope.g {
            // Collection is tied to the view lifecycle owner, so it stops with the view and
            // restarts with a fresh flow when the view is recreated.
            searchFlow
                .filterNotNull()
                .debounce(viewModel.getDebounceMillis())
                .collect { query -> viewModel.search(query, false) }
        }
        searchView.findViewById<ImageView>(R.id.backImageView).setOnClickListener(SearchClickListener(0) {
            val activity: ComponentActivity = c2()
            CoroutineHelper.hideKeyboard(activity, null)
            activity.onBackPressed()
        })
        // Pressing the editor action searches immediately with the second argument true, bypassing
        // the debounce used for typed text.
        searchView.findViewById<EditText>(R.id.queryEditText).setOnEditorActionListener(SearchEditorActionListener{
            viewModel.search(it, true)
            CoroutineHelper.hideKeyboard(c2(), null)
        })
        applyInsetsListener(view) { _, windows: WindowInsetsCompat, _ ->
            val visible: Boolean = windows.o()
            viewModel.setProgressVisible(visible)
            windows
        }
        observeViewModel()
    }

    override fun onSortSelected(sortCode: String, name: String) {
        viewModel.applySort(sortCode, name)
    }

    override fun onConfirmed() {
        viewModel.confirmAdultSelected()
    }

    override fun onCancelled() {
        viewModel.onDialogCancelled()
    }

    private fun showSortDialog(sortValues: List<*>) {
        // Any earlier sort dialog with the same tag is removed in the same transaction that shows
        // the new one, so repeated events never stack two dialogs.
        val ft = U0().m()
        val prev = U0().W("sort_selection_dialog_fragment_tag")
        if (prev != null) {
            ft.n(prev)
        }
        val sortCode = viewModel.getSortCode()
        val newFragment = TabIds()
        newFragment.i2(
            androidx.core.os.bundleOf(
                "SORT_LIST" to sortValues,
                "ARG_SORT_SELECTED" to sortCode
            )
        )
        newFragment.N2(ft, "sort_selection_dialog_fragment_tag")
    }

    private fun observeViewModel() {
        viewModel.run {
            variantItemsLive().h(i1(), Observer { items ->
                variantItemAdapter.set(items)
            })
            variantHeadersLive().h(i1(), Observer { headers ->
                variantHeaderAdapter.set(headers)
            })
            // Moves the cursor to the end after the query is set from the view model, so editing
            // continues after the existing text.
            searchQueryLive().h(i1(), Observer { query ->
                requireView().findViewById<PanelHeaderSearchView>(R.id.searchView).findViewById<EditText>(R.id.queryEditText).apply {
                    setText(query)
                    setSelection(text.toString().length)
                }
            })
            contentStateLive().h(i1(), Observer { state ->
                stateController.applyState(state)
            })
            searchVariantsVisibleLive().h(i1(), Observer { visible ->
                requireView().findViewById<RecyclerView>(R.id.searchVariantsRecyclerView).visibility = if (visible) View.VISIBLE else View.GONE
            })
            productsVisibleLive().h(i1(), Observer { visible ->
                requireView().findViewById<RecyclerView>(R.id.productsRecyclerView).visibility = if (visible) View.VISIBLE else View.GONE
                requireView().findViewById<RecyclerView>(R.id.suggestsRecyclerView).visibility = if (visible) View.VISIBLE else View.GONE
            })
            searchItemsLive().h(i1(), Observer { items ->
                suggestItemAdapter.set(items)
            })
            sortHeaderLive().h(i1(), Observer<TitleItem>{ value: TitleItem ->
                sortHeaderAdapter.set(listOf(value))
            })
            sortFilterVisibleLive().h(i1(), Observer { visible: Boolean ->
                requireView().findViewById<SortFilterView>(R.id.sortFilterView).visibility = if (visible) View.VISIBLE else View.GONE
            })
            sortDialogEventsLive().observe(i1(), Observer { values: List<*> ->
                viewModel.trackSearchClosed()
                showSortDialog(values)
            })
            // On a back event all child views of the products list are removed directly, without
            // changing the adapter data.
            getBackEvent().observe(i1(), Observer { _ ->
                requireView().findViewById<RecyclerView>(R.id.productsRecyclerView).removeAllViews()
            }
            )

            // Removes any product detail dialog already shown under this tag before showing the
            // new one for the given SKU; this fragment is set as its target with request code 1.
            productDetailEventsLive().observe(i1(), Observer { sku: String ->
                val ft = FragmentUtils.getFragmentManager(this@ProductListSearchFragment).m()
                val prev = FragmentUtils.getFragmentManager(this@ProductListSearchFragment)
                    .W("product_detail_dialog_tag")
                if (prev != null) {
                    ft.n(prev)
                }
                val newFragment = ProductDetailFragment()
                newFragment.i2(
                    androidx.core.os.bundleOf(
                        "product_article" to sku,
                        "product_breadcrubs" to null
                    )
                )
                newFragment.r2(1, this@ProductListSearchFragment)
                newFragment.N2(ft, "product_detail_dialog_tag")
            })
            sortTextLive()
                .h(i1(), Observer { text: String ->
                    requireView().findViewById<SortFilterView>(R.id.sortFilterView).setSortText(text)
                })

            // Every new item gets an image-loaded listener before diffing, so items from each
            // emission report image loads back to this fragment.
            productItemsLive()
                .h(i1(), Observer { items: List<ProductCartItem> ->
                    FastAdapterDiffUtil.set(
                        productItemAdapter,
                        items.onEach { item -> item.setOnImageLoadedListener(ProductCardImageLoadedHandler(this@ProductListSearchFragment))  })

                    // A full data-set notification follows the diff update, so every bound card is
                    // rebound even when the diff found no change.
                    productsAdapter.notifyAdapterDataSetChanged()
                })

            productGroupItemsLive()
                .h(i1(), Observer { items: List<ProductCardItemOld> ->
                    FastAdapterDiffUtil.set(productGroupAdapter, items.onEach { item ->
                        item.setOnImageLoadedListener(
                            OldProductCardImageLoadedHandler(
                                this@ProductListSearchFragment
                            )
                        )
                    })
                })

            authRequiredEvents().observe(i1(), Observer { _ ->
                CoroutineHelper.showDialog(
                    DialogHelper.createDialogWithDefaults(
                        this@ProductListSearchFragment,
                        R.string.catalog_dialog_you_are_anonymous,
                        R.string.catalog_dialog_need_registration,
                        R.string.catalog_dialog_positive_registration,
                        R.string.catalog_dialog_negative_registration,
                        RegistrationClickListener(this@ProductListSearchFragment),
                    )
                )
            })

            // Counter updates are pushed straight into the visible holder instead of rebuilding
            // the item; first is the adapter position, second the count, third the loading flag. A
            // position with no bound holder returns null and the update is dropped.
            productCounterLive()
                .h(i1(), Observer { p: Triple<Int, Int, Boolean> ->
                    val productCartItemHolder: RecyclerView.ViewHolder? =
                        requireView().findViewById<RecyclerView>(R.id.productsRecyclerView).L(p.first)
                    var productHolder: ProductCartItem.ViewHolder? = null
                    var productCardHolder: ProductCardItemOld.ProductCardViewHolder? =
                        null
                    if (productCartItemHolder is ProductCartItem.ViewHolder) {
                        productHolder = productCartItemHolder
                    }
                    // Only one adapter is attached to the products list, so the holder is either
                    // the new card type or the old one; the second lookup runs only when the first
                    // cast failed.
                    if (productHolder == null) {
                        val productCardItemHolder: RecyclerView.ViewHolder? =
                            requireView().findViewById<RecyclerView>(R.id.productsRecyclerView).L(p.first)
                        if (productCardItemHolder is ProductCardItemOld.ProductCardViewHolder) {
                            productCardHolder = productCardItemHolder
                        }
                    }
                    if (productHolder != null || productCardHolder != null) {
                        // The new counter takes the count before the loading flag, while the old
                        // counter takes the loading flag first and uses setStartCount; keep each
                        // view's own call order.
                        if (productHolder is ProductCartItem.ViewHolder) {
                            productHolder.itemView.findViewById<CartCounterView>(R.id.cartCounterView)
                                .setCount(p.second)
                            productHolder.itemView.findViewById<CartCounterView>(R.id.cartCounterView)
                                .setLoading(p.third)
                        }
                        if (productCardHolder is ProductCardItemOld.ProductCardViewHolder) {
                            productCardHolder.itemView.findViewById<CartCounterViewOld>(R.id.cartCounterView)
                                .setLoading(p.third)
                            productCardHolder.itemView.findViewById<CartCounterViewOld>(R.id.cartCounterView)
                                .setStartCount(p.second)
                        }
                    }
                })

            getSortChangedEvent().h(i1(), Observer { _ ->
                val rv: RecyclerView? =
                    requireView().findViewById<RecyclerView>(R.id.productsRecyclerView)
                // The layout manager is cast to GridLayoutManager; if it is a different type the
                // cast yields null and the list is not moved.
                val lm: LinearLayoutManager? = rv?.layoutManager as? GridLayoutManager?
                lm?.w1(0, 0)
            })

            adultCategoryEvents().observe(i1(), Observer<Unit> {
                val ft = U0().m()
                val prev = U0().W("adult_category_dialog_fragment_tag")
                if (prev != null) {
                    ft.n(prev)
                }
                val dialog = AdultCategoryDialog()
                dialog.N2(ft, "adult_category_dialog_fragment_tag")
            })
            // The products recycler is set up again before scrolling to the top, which adds
            // another scroll listener and replaces the visibility checker each time this event
            // fires.
            scrollToTopEvents().observe(i1(), Observer { _ ->
                setupProductsRecycler()
                requireView().findViewById<RecyclerView>(R.id.productsRecyclerView).D0(0, -1)
            }
            )
        }
    }
}
