/*
 * Shows one promotion screen: a header with image, title, description and countdown, then a
 * product list with sort and filter controls and loading and error states. The fragment routes
 * every product click, scroll, sort, filter and retry to PromotionViewModel, then redraws the
 * views from the LiveData fields it observes in onViewCreated. One of two FastAdapter stacks (new
 * ProductCartItem rows or old ProductCardItemOld rows) is picked when the view is created. A
 * scroll listener on the outer NestedScrollView moves the sort bar between two StickState
 * positions. Dialogs for filters, sorting, product detail and errors report back through the
 * listener interfaces the class implements.
 */
package promotion

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import ru.sysavik.client.core_ui.view.CartCounterView
import ru.sysavik.client.core_ui.view.CartCounterViewOld
import ru.sysavik.client.core_ui.view.LoadingButton
import ru.sysavik.client.core_ui.view.SortFilterView
import ru.sysavik.express.android.R
import app.galdeno.ui.AdultCategoryDialog
import app.catalog.filter2.FilterManagerFragment
import catalogfilter.CatalogFilterInfoDialog
import app.catalog.productcard.ProductCardItemOld
import app.catalog.productcard.ProductCartItem
import app.catalog.sort.TabIds
import app.catalog.visibility.RecyclerViewItemVisibilityChecker
import app.dialog2.DialogHelper
import app.image.CropTransformation
import app.navigation.ScreenRouter
import app.product.FiltersInfo
import app.productdetail.ui.ProductDetailFragment
import promo.PromoFeatureApi
import dialogutil.showSafely
import app.image.glideWith
import app.ui.listeners.throttleClickListener
import app.util.componentOf
import app.viewmodel.InjectingViewModelFactory
import content.ContentState
import content.ContentStateViews
import core.base.BaseFragment
import livedata.SingleLiveEvent
import promo.ui.viewmodel.PromoErrorViewModel
import promo.ui.viewmodel.PromotionViewModel
import ui.util.getPointOnScreen
import ui.util.getScreenRect
import ui.util.getViewBottomRight
import javax.inject.Inject

class PromotionWithProductsFragment : BaseFragment<PromotionViewModel>(
    PromotionViewModel::class,
    R.layout.promo_base_fragment,
), ScreenRouter, AdultCategoryDialog.AdultCategoryListener, TabIds.SortSelectionListener, PromoFeatureApi.Listener {

    /**
     * Injected in onAttach; createViewModelFactory hands it to BaseFragment, so reading it before
     * injection throws for an uninitialised lateinit.
     */
    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    /**
     * The first list holds content views and the second holds progress views; setting state from
     * screenStateLiveData switches between them. Views are bound in onViewCreated and released in
     * onDestroyView.
     */
    private val progressController = ContentStateViews(
        listOf(R.id.appBarLayout, R.id.collapsingToolbar, R.id.scrollView),
        listOf(R.id.progressLayout, R.id.progressProductLayout),
    )

    /**
     * Tracks which product rows are visible; the scroll listener calls check() only on upward
     * scrolls, and it is nulled with the view.
     */
    internal var stickyHelper: RecyclerViewItemVisibilityChecker? = null
    /**
     * Starts at 0, so the first upward scroll in STICK_TO_APP_BAR with a taller recycler always
     * caps its height; later caps only happen if the recycler grows past the stored value again.
     */
    private var productsRecyclerHeight = 0
    /**
     * The adapters are fields, so they outlive each view; only the one chosen in onViewCreated is
     * attached to the recycler.
     */
    private val productAdapter = ItemAdapter<ProductCartItem>()
    private val productFastAdapter = FastAdapter.with(productAdapter).apply {
        // Returns true to mark the click as consumed, after passing the item, the promotion info
        // and the adapter position to the view model.
        onClickListener = { _, _, item, position ->
            viewModel.onProductClicked(item, viewModel.promotionInfo, position)
            true
        }
    }
    private val oldProductAdapter = ItemAdapter<ProductCardItemOld>()
    private val oldProductFastAdapter = FastAdapter.with(oldProductAdapter).apply {
        // Same contract as the new adapter's listener, but routed to onOldProductClicked for the
        // legacy card items.
        onClickListener = { _, _, item, position ->
            viewModel.onOldProductClicked(item, viewModel.promotionInfo, position)
            true
        }
    }

    /**
     * Runs before super so that views and the fragment-held adapter are let go while the view
     * still exists. Detaching the adapter keeps the recycler from staying referenced by an adapter
     * that lives on in this fragment.
     */
    override fun onDestroyView() {
        progressController.clearViews()
        requireView().findViewById<RecyclerView>(R.id.promoProductRecyclerView).adapter = null
        stickyHelper = null
        super.onDestroyView()
    }

    override fun onResume() {
        // Called on every resume, before super, so the view model restarts its work each time the
        // screen comes back to the front.
        viewModel.initSuspend()
        super.onResume()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run after super.onAttach and before the view model factory is requested.
        componentOf(this).inject(this)
    }

    override fun createViewModelFactory(): InjectingViewModelFactory {
        return abstractViewModelFactory
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back navigation pops the activity back stack first, then logs through
        // promoAnalytics.logError with the promotion id and name.
        requireView().findViewById<MaterialToolbar>(R.id.promoToolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
            val promotionViewModel = viewModel
            promotionViewModel.promoAnalytics.logError(
                promotionViewModel.promotionInfo.id.toString(),
                promotionViewModel.promotionInfo.name,
            )
        }

        requireView().findViewById<AppBarLayout>(R.id.appBarLayout)
            .addOnOffsetChangedListener(AppBarOffsetListener(this))

        val productRecyclerView: RecyclerView = requireView().findViewById(R.id.promoProductRecyclerView)
        // The adapter type is fixed here: the new ProductCartItem adapter when productsLoading
        // currently holds true, else the old card adapter; null or false both pick the old one.
        val productsAdapter = when {
            viewModel.productsLoading.value == true -> {
                // RecyclerView forbids changing stable ids while the adapter has observers, so the
                // flag is set before attaching at the next step, and only once because the adapter
                // survives view recreation.
                if (!productFastAdapter.hasStableIds()) {
                    productFastAdapter
                        .setHasStableIds(true)
                }
                productFastAdapter
            }
            else -> {
                if (!oldProductFastAdapter.hasStableIds()) {
                    oldProductFastAdapter
                        .setHasStableIds(true)
                }
                oldProductFastAdapter
            }
        }
        productRecyclerView.adapter = productsAdapter
        productRecyclerView.setItemViewCacheSize(10)
        // Empties the shared pool so no holders from the other adapter type are reused for the
        // chosen one.
        productRecyclerView.recycledViewPool.clear()
        // The click handler gets the same adapter that was just attached, so visibility callbacks
        // match the rows on screen.
        stickyHelper = RecyclerViewItemVisibilityChecker(productRecyclerView, ProductClickHandler(productsAdapter, this))
        productRecyclerView.addOnScrollListener(PagingScrollListener(productRecyclerView, this))

        val sortFilterView: SortFilterView = requireView().findViewById(R.id.sortPromoFilterView)
        sortFilterView.setOnFilterClickListener {
            viewModel.onFilterClicked()
        }
        sortFilterView.setOnSortClickListener {
            viewModel.onSortClicked()
        }

        val sortLayout: LinearLayout = requireView().findViewById(R.id.sortLayout)
        when {
            // Raising the sort bar above the recycler needs a finished layout; if layout is still
            // pending, SortLayoutChangeListener is left to handle it.
            ViewCompat.isLaidOut(productRecyclerView) && !productRecyclerView.isLayoutRequested -> {
                sortLayout.apply {
                    z = productRecyclerView.z + 1
                }
            }
            else -> {
                productRecyclerView.addOnLayoutChangeListener(SortLayoutChangeListener(this))
            }
        }

        // Local state captured by the scroll listener below; it starts pinned under the products
        // title.
        var stickState = StickState.STICK_TO_PRODUCT_VIEW

        // Keeps the sort bar either under the products title or pinned below the toolbar while scrolling.
        val mainNestedScrollView: NestedScrollView = requireView().findViewById(R.id.scrollView)
        mainNestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            val direction = if (scrollY - oldScrollY > 0) ScrollDirection.UP else ScrollDirection.DOWN
            val productsTextBottom = requireView().findViewById<TextView>(R.id.productsTextView).getViewBottomRight().y.toFloat()
            val toolbarBottom = requireView().findViewById<MaterialToolbar>(R.id.promoToolbar).getViewBottomRight().y
            // When scrolling up under the title, the state flips once the title's bottom reaches
            // the toolbar's bottom. For example, title bottom 300 with toolbar bottom 320 switches
            // to STICK_TO_APP_BAR, and the early return skips the stickyHelper check for that
            // event.
            if (direction == ScrollDirection.UP) {
                if (stickState == StickState.STICK_TO_PRODUCT_VIEW) {
                    if (productsTextBottom <= toolbarBottom) {
                        stickState = StickState.STICK_TO_APP_BAR
                        return@OnScrollChangeListener
                    }
                } else if (stickState == StickState.STICK_TO_APP_BAR) {
                    // Placing the bar at scrollY minus its top padding keeps it at the top of the
                    // visible area. For example, scrollY 800 and padding 16 give y = 784.
                    sortLayout.y = scrollY.toFloat() - sortLayout.paddingTop
                    if (productRecyclerView.height > productsRecyclerHeight) {
                        val params = productRecyclerView.layoutParams as LinearLayout.LayoutParams
                        // Caps the recycler to the screen part below the products title. For
                        // example, a screen height of 2000 and a title bottom of 300 give 1700.
                        productsRecyclerHeight = (getScreenRect().height() - productsTextBottom).toInt()
                        params.height = productsRecyclerHeight
                        productRecyclerView.layoutParams = params
                    }
                }
                stickyHelper?.check()
            } else if (direction == ScrollDirection.DOWN) {
                if (stickState == StickState.STICK_TO_APP_BAR) {
                    // When scrolling down while pinned, the bar returns under the title once the
                    // title's bottom is back at or below the toolbar; until then it keeps
                    // following scrollY.
                    if (productsTextBottom >= toolbarBottom) {
                        stickState = StickState.STICK_TO_PRODUCT_VIEW
                    } else {
                        sortLayout.y = scrollY.toFloat() - sortLayout.paddingTop
                    }
                } else if (stickState == StickState.STICK_TO_PRODUCT_VIEW) {
                    val productsTextView = requireView().findViewById<TextView>(R.id.productsTextView)
                    val productsTextViewBottom = productsTextView.y + productsTextView.height
                    val params = sortLayout.layoutParams as? ViewGroup.MarginLayoutParams
                    // Puts the bar just under the products title plus its top margin. For example,
                    // y 400, height 48 and margin 8 give 456; without margin params the margin
                    // counts as 0.
                    sortLayout.y = productsTextViewBottom + (params?.topMargin ?: 0)
                }
            }
        })

        requireView().findViewById<TextView>(R.id.moreInfoTextView)
            .throttleClickListener(viewLifecycleOwner, 500L) {
                viewModel.onMoreInfoClicked()
            }
        // Leaves the screen and logs through promoAnalytics.logCart with the promotion id and
        // name.
        requireView().findViewById<TextView>(R.id.toOtherPromotionsTextView)
            .throttleClickListener(viewLifecycleOwner, 500L) {
                requireActivity().onBackPressed()
                val promotionViewModel = viewModel
                promotionViewModel.promoAnalytics.logCart(
                    promotionViewModel.promotionInfo.id.toString(),
                    promotionViewModel.promotionInfo.name,
                )
            }
        requireView().findViewById<LoadingButton>(R.id.refreshButton).setIconRes(resources.getInteger(R.integer.refresh_btn_radius))

        // Bound after the click listeners are set and before the observers below start pushing
        // ContentState values.
        progressController.bindViews(view)

        requireView().findViewById<TextView>(R.id.toOtherPromotionsTextView)
            .throttleClickListener(viewLifecycleOwner, 500L) {
                requireActivity().onBackPressed()
                val promotionViewModel = viewModel
                promotionViewModel.promoAnalytics.logCart(
                    promotionViewModel.promotionInfo.id.toString(),
                    promotionViewModel.promotionInfo.name,
                )
            }

        requireView().findViewById<LoadingButton>(R.id.refreshButton)
            .throttleClickListener(viewLifecycleOwner, 500L) {
                viewModel.refresh()
            }
        viewModel.apply {
            // Each observer is tied to viewLifecycleOwner, so updates stop when the view is
            // destroyed and are set up again on recreation.
            screenStateLiveData.observe(viewLifecycleOwner) { state: ContentState ->
                progressController.state = state
            }
            imageUrlLiveData.observe(viewLifecycleOwner) {
                // Loads the emitted image URL into the header image with CropTransformation
                // applied, replacing the previous image.
                requireView().findViewById<ImageView>(R.id.mainImageView).glideWith()
                    .load(it)
                    .transform(CropTransformation())
                    .into(requireView().findViewById<ImageView>(R.id.mainImageView))
            }
            productsLoadingState.observe(viewLifecycleOwner) {
                // The product spinner and the refresh button's loading state follow the same
                // boolean.
                requireView().findViewById<View>(R.id.progressProductLayout).isVisible = it
                requireView().findViewById<LoadingButton>(R.id.refreshButton).isLoading = it
            }
            titleLiveData.observe(viewLifecycleOwner) {
                requireView().findViewById<TextView>(R.id.titleTextView).text = it
            }
            descriptionLiveData.observe(viewLifecycleOwner) {
                requireView().findViewById<RecyclerView>(R.id.promoProductRecyclerView).apply {
                    // Top and bottom padding are cleared on each description update;
                    // updateProductsPadding restores them when a non-empty product list arrives.
                    setPadding(paddingLeft, 0, paddingRight, 0)
                }
                when {
                    // An empty description collapses its view to height 0. Otherwise the text is
                    // set: more than 150 characters shows the "more info" link and leaves the
                    // height alone, while 150 or fewer uses wrap_content and hides the link. For
                    // example, 200 characters shows the link.
                    it.isBlank() && it.isEmpty() -> requireView().findViewById<TextView>(R.id.descriptionTextView).apply {
                        layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply { height = 0 }
                    }
                    else -> requireView().findViewById<TextView>(R.id.descriptionTextView).apply {
                        text = it
                        if (it.length > 150) {
                            requireView().findViewById<TextView>(R.id.moreInfoTextView).isVisible = true
                        } else {
                            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                                height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                            }
                            requireView().findViewById<TextView>(R.id.moreInfoTextView).isVisible = false
                        }
                    }
                }
            }
            errorStateLiveData.observe(viewLifecycleOwner) {
                // With an error present, the list loses its vertical padding and the message view
                // is shown only for a non-empty message. The error layout and refresh button are
                // shown or hidden by isHappened in both cases.
                if (it.isHappened){
                    val recyclerView = requireView().findViewById<RecyclerView>(R.id.promoProductRecyclerView)
                    recyclerView.setPadding(recyclerView.paddingLeft, 0, recyclerView.paddingRight, 0)
                    if (it.message.isNotEmpty()) {
                        requireView().findViewById<TextView>(R.id.errorDescriptionTextView).isVisible = true
                        requireView().findViewById<TextView>(R.id.errorDescriptionTextView).text = it.message
                    } else {
                        requireView().findViewById<TextView>(R.id.errorDescriptionTextView).isVisible = false
                    }
                }
                requireView().findViewById<ConstraintLayout>(R.id.errorLoadProductsLayout).isVisible = it.isHappened
                requireView().findViewById<LoadingButton>(R.id.refreshButton).isVisible = it.isHappened
            }
            isOverdueLiveData.observe(viewLifecycleOwner) {
                showOverdueState(it, this)
            }
            timerTextLiveData.observe(viewLifecycleOwner) {
                // A null or empty text leaves both timer layouts as they are; otherwise the
                // until-time layout replaces the countdown layout.
                if (!it.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(R.id.titleUntilTimeLongLiveTextView).text = it
                    requireView().findViewById<ConstraintLayout>(R.id.dialogPromoUntilTimeLayout).isVisible = true
                    requireView().findViewById<ConstraintLayout>(R.id.dialogPromoLeftTimeLayout).isVisible = false
                }
            }

            cartData.observe(viewLifecycleOwner) {
                // first is the adapter position, second the count and third the loading flag. Only
                // rows currently bound to a holder are updated; an off-screen position yields no
                // holder and no change.
                val cartItemHolder =  requireView().findViewById<RecyclerView>(R.id.promoProductRecyclerView).findViewHolderForAdapterPosition(it.first) as? ProductCartItem.ViewHolder
                // The old holder is looked up only when the position is not a new-style holder, so
                // at most one of the two branches below runs.
                val oldHolder = if (cartItemHolder != null) null else requireView().findViewById<RecyclerView>(R.id.promoProductRecyclerView).findViewHolderForAdapterPosition(it.first) as? ProductCardItemOld.ProductCardViewHolder

                if (cartItemHolder != null) {
                    cartItemHolder.itemView.findViewById<CartCounterView>(R.id.cartCounterView).setCount(it.second)
                    cartItemHolder.itemView.findViewById<CartCounterView>(R.id.cartCounterView).isLoading = it.third
                }

                if (oldHolder is ProductCardItemOld.ProductCardViewHolder) {
                    oldHolder.itemView.findViewById<CartCounterViewOld>(R.id.cartCounterView).showLoading(it.third)
                    oldHolder.itemView.findViewById<CartCounterViewOld>(R.id.cartCounterView).setCount(it.second)
                }
            }
            hoursLiveData.observe(viewLifecycleOwner) {
                requireView().findViewById<TextView>(R.id.hoursLeftTextView).text = it
            }
            minutesLiveData.observe(viewLifecycleOwner) {
                requireView().findViewById<TextView>(R.id.minutesLeftTextView).text = it
            }
            secondsLiveData.observe(viewLifecycleOwner) {
                requireView().findViewById<TextView>(R.id.secondsLeftTextView).text = it
            }
            timerVisibleLiveData.observe(viewLifecycleOwner) {
                // The two timer layouts are shown exclusively: the countdown when true, the
                // until-time layout when false.
                requireView().findViewById<ConstraintLayout>(R.id.dialogPromoUntilTimeLayout).isVisible = !it
                requireView().findViewById<ConstraintLayout>(R.id.dialogPromoLeftTimeLayout).isVisible = it
                requireView().findViewById<TextView>(R.id.titleUntilTimeShortLiveTextView).text = getString(R.string.promotion_is_ending_by)
            }
            productsListLiveData.observe(viewLifecycleOwner) {
                // The diff updates the items, but the full notify that follows still rebinds every
                // row.
                FastAdapterDiffUtil.set(productAdapter, it)
                // Padding is restored only for a non-empty list, and the sort control may be
                // toggled by pendingProducts inside updateProductsPadding.
                updateProductsPadding(it.isEmpty(), viewModel.pendingProducts())
                productFastAdapter.notifyAdapterDataSetChanged()
            }
            groupedProductsLiveData.observe(viewLifecycleOwner) {
                FastAdapterDiffUtil.set(oldProductAdapter, it)
                updateProductsPadding(it.isEmpty(), viewModel.pendingProducts())
                oldProductFastAdapter.notifyAdapterDataSetChanged()
            }
            sortNameLiveData.observe(viewLifecycleOwner) {
                val sortFilterView: SortFilterView = requireView().findViewById(R.id.sortPromoFilterView)
                sortFilterView.isSortActive = it
            }
            sortVisibleLiveData.observe(viewLifecycleOwner) {
                // The found-count text needs both flags, while the filter badge follows only the
                // first.
                requireView().findViewById<TextView>(R.id.foundCountPromoTxt)?.isVisible = it.first && it.second
                val sortFilterView: SortFilterView = requireView().findViewById(R.id.sortPromoFilterView)
                sortFilterView.isFilterActive = it.first

                // When filters are active, the view scrolls so the list starts right under the
                // found-count line. For example, a recycler top of 900 and a count bottom of 850
                // scroll the recycler by 50, and the outer view smooth-scrolls to its own screen y
                // minus 850.
                if (it.first) {
                    val countVerticalHeight = requireView().findViewById<TextView>(R.id.foundCountPromoTxt).getViewBottomRight().y
                    val recyclerTopMargin = requireView().findViewById<RecyclerView>(R.id.promoProductRecyclerView).getPointOnScreen().y - countVerticalHeight
                    val nestedScrollViewTopMargin = requireView().findViewById<NestedScrollView>(R.id.scrollView).getPointOnScreen().y - countVerticalHeight
                    requireView().findViewById<RecyclerView>(R.id.promoProductRecyclerView).scrollBy(0, recyclerTopMargin.toInt())
                    requireView().findViewById<NestedScrollView>(R.id.scrollView).smoothScrollTo(0, nestedScrollViewTopMargin.toInt())
                }
            }
            resultLiveData.observe(viewLifecycleOwner) {
                // The dialog is built lazily on the first emission and reused after that.
                registrationDialog.showSafely()
            }
            filtersInfoLiveData.observe(viewLifecycleOwner) {
                openFilter(it)
            }
            filtersUnavailableLiveData.observe(viewLifecycleOwner) {
                showFilterInfo(getString(R.string.catalog_filters_unavailable))
            }
            fewProductsLiveData.observe(viewLifecycleOwner) {
                showFilterInfo(getString(R.string.catalog_filter_unavailable_because_few_products))
            }
            sortListLiveData.observe(viewLifecycleOwner) {
                showSortDialog(it)
            }
            foundCountLiveData.observe(viewLifecycleOwner) {
                requireView().findViewById<TextView>(R.id.foundCountPromoTxt).text = getString(R.string.catalog_founded_count, it)
            }
            productDetailLiveData.observe(viewLifecycleOwner) {
                val fragment = ProductDetailFragment()
                fragment.arguments = bundleOf(
                    "product_article" to (it?.article ?: ""),
                    "product_breadcrubs" to null,
                )
                val transaction = parentFragmentManager.beginTransaction()
                // Any earlier dialog with this tag is removed in the same transaction that shows
                // the new one, so only one copy stays on screen; the other dialogs below follow
                // the same pattern.
                parentFragmentManager.findFragmentByTag("promo_product_detail_dialog_tag")?.let { transaction.remove(it) }
                fragment.show(transaction, "promo_product_detail_dialog_tag")
            }
            adultCategoryLiveData.observe(viewLifecycleOwner) {
                val transaction = childFragmentManager.beginTransaction()
                childFragmentManager.findFragmentByTag("adult_category_dialog_fragment_tag")?.let { transaction.remove(it) }
                AdultCategoryDialog().show(transaction, "adult_category_dialog_fragment_tag")
            }
            errorVisibleLiveData.observe(viewLifecycleOwner) {
                val fragment = PromoErrorFragment()
                fragment.arguments = bundleOf("ARG_PROMO_ERROR_STATE" to PromoErrorViewModel.ErrorState.PROMO_NOT_LOADING)
                val transaction = parentFragmentManager.beginTransaction()
                parentFragmentManager.findFragmentByTag("PROMO_ERROR_FRAGMENT_TAG")?.let { transaction.remove(it) }
                // The target fragment lets the error dialog call back into this fragment, for
                // example through refreshPromo or closePromo.
                fragment.setTargetFragment(this@PromotionWithProductsFragment, REQUEST_CODE)
                fragment.show(transaction, "PROMO_ERROR_FRAGMENT_TAG")
            }
            descriptionVisibleLiveData.observe(viewLifecycleOwner) {
                // Only true has an effect: the products title and "more info" link are hidden and
                // the description is expanded to 100 lines with wrap_content; false leaves things
                // as they are.
                if (it) {
                    requireView().findViewById<TextView>(R.id.productsTextView).isVisible = false
                    requireView().findViewById<TextView>(R.id.moreInfoTextView).isVisible = false
                    requireView().findViewById<TextView>(R.id.descriptionTextView).apply {
                        val params = layoutParams as ConstraintLayout.LayoutParams
                        setMaxLines(100)
                        params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                        layoutParams = params
                    }
                }
            }
        }
    }

    /**
     * RegistrationAction receives this fragment for the dialog's button handling.
     */
    private val registrationDialog: AlertDialog by lazy {
        DialogHelper.createDialog(
            this,
            R.string.catalog_dialog_you_are_anonymous,
            R.string.catalog_dialog_need_registration,
            R.string.catalog_dialog_positive_registration,
            R.string.catalog_dialog_negative_registration,
            RegistrationAction(this),
        )
    }

    /**
     * Clears only the new-style adapter, hides the sort control when pendingProducts already holds
     * a value, and collapses the recycler to height 0. The title reads as ended or ending
     * depending on isOverdue.
     */
    private fun showOverdueState(isOverdue: Boolean, promotionViewModel: PromotionViewModel) {
        productAdapter.set(emptyList())
        if (promotionViewModel.pendingProducts().value != null) {
            updateSortVisibility(true)
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.promoProductRecyclerView)
        val params = recyclerView.layoutParams as LinearLayout.LayoutParams
        params.height = 0
        recyclerView.layoutParams = params
        requireView().findViewById<ConstraintLayout>(R.id.overdueTextLayout).isVisible = isOverdue
        val title = getString(if (isOverdue) R.string.promotion_is_end else R.string.promotion_is_ending_by)
        requireView().findViewById<TextView>(R.id.titleUntilTimeShortLiveTextView).text = title
    }

    /**
     * Does nothing for an empty list. Otherwise it applies the dimension paddings and, when
     * pendingProducts holds a value, passes that value as the hidden flag, so true hides the sort
     * control.
     */
    private fun updateProductsPadding(isEmpty: Boolean, pendingProducts: SingleLiveEvent<Boolean>) {
        if (!isEmpty) {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.promoProductRecyclerView)
            val topPadding = requireContext().resources
                .getDimension(R.dimen.promo_product_recycler_view_top_padding).toInt()
            val bottomPadding = requireContext().resources
                .getDimension(R.dimen.promo_product_recycler_view_bottom_padding).toInt()
            recyclerView.setPadding(recyclerView.paddingLeft, topPadding, recyclerView.paddingRight, bottomPadding)
            pendingProducts.value?.let { updateSortVisibility(it) }
        }
    }

    private fun showFilterInfo(header: String) {
        val dialog = CatalogFilterInfoDialog()
        // The help text is always empty here; only the header differs between the two callers.
        dialog.arguments = bundleOf("info_header" to header, "info_help" to "")
        val transaction = parentFragmentManager.beginTransaction()
        parentFragmentManager.findFragmentByTag("filter_info_dialog_fragment_tag")?.let { transaction.remove(it) }
        dialog.show(transaction, "filter_info_dialog_fragment_tag")
    }

    /**
     * Shown in the child manager so TabIds can report back through onSortSelected; the current
     * sort code is passed so the dialog can mark it.
     */
    private fun showSortDialog(sortTypeList: List<*>) {
        val transaction = childFragmentManager.beginTransaction()
        childFragmentManager.findFragmentByTag("sort_selection_dialog_fragment_tag")?.let { transaction.remove(it) }
        val selectedSort = viewModel.selectedSortCode
        val dialog = TabIds()
        dialog.arguments = bundleOf("SORT_LIST" to sortTypeList, "ARG_SORT_SELECTED" to selectedSort)
        dialog.show(transaction, "sort_selection_dialog_fragment_tag")
    }

    private fun openFilter(filtersInfo: FiltersInfo) {
        val transaction = parentFragmentManager.beginTransaction()
        parentFragmentManager.findFragmentByTag("promo_filter_manager_fragment_tag")?.let { transaction.remove(it) }
        val fragment = FilterManagerFragment()
        fragment.arguments = bundleOf("FILTER_INFO" to filtersInfo)
        // The target fragment links the filter manager back to this fragment, where openScreen
        // applies the chosen FiltersInfo.
        fragment.setTargetFragment(this, REQUEST_CODE)
        fragment.show(transaction, "promo_filter_manager_fragment_tag")
    }

    /**
     * Sets the sort control's visibility to !isHidden, and each time it is shown logs logLogout
     * and logNotification with the promotion id and name.
     */
    private fun updateSortVisibility(isHidden: Boolean) {
        requireView().findViewById<SortFilterView>(R.id.sortPromoFilterView).isVisible = !isHidden
        if (!isHidden) {
            val promotionViewModel = viewModel
            promotionViewModel.promoAnalytics.logLogout(
                promotionViewModel.promotionInfo.id.toString(),
                promotionViewModel.promotionInfo.name,
            )
            val filterViewModel = viewModel
            filterViewModel.promoAnalytics.logNotification(
                filterViewModel.promotionInfo.id.toString(),
                filterViewModel.promotionInfo.name,
            )
        }
    }

    override fun closePromo() {
        requireActivity().onBackPressed()
    }

    /**
     * Handles the adult category dialog's confirmation by telling the view model.
     */
    override fun onConfirmed() {
        viewModel.onAdultSelected()
    }

    /**
     * Receives the choice from the TabIds dialog and passes both the code and the display name on.
     */
    override fun onSortSelected(sortCode: String, name: String) {
        viewModel.changeSort(sortCode, name)
    }

    /**
     * Called with the filter result and hands it to applyFilters; it does not open a screen
     * itself.
     */
    override fun openScreen(filtersInfo: FiltersInfo) {
        viewModel.applyFilters(filtersInfo)
    }

    /**
     * Despite its name, this asks the view model to reload categories.
     */
    override fun refreshPromo() {
        viewModel.reloadCategories()
    }

    override fun onCancel() {}

    override fun onBack() {}

    companion object {

        /**
         * The same request code is used for both the filter manager and the error dialog targets.
         */
        private const val REQUEST_CODE = 1
    }

    enum class ScrollDirection {
        /**
         * Set when scrollY increased between two scroll events.
         */
        UP,
        /**
         * Also used when scrollY did not change.
         */
        DOWN
    }

    enum class StickState {
        /**
         * The sort bar follows scrollY just below the toolbar.
         */
        STICK_TO_APP_BAR,
        /**
         * The sort bar sits right under the products title.
         */
        STICK_TO_PRODUCT_VIEW
    }
}
