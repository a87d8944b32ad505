/*
 * Runs the catalog screen: service tabs, an address header, stories, order statuses, categories
 * and compilations, all driven by LiveData from CatalogViewModel. onAttach injects dependencies
 * and resolves the address-selection listener, onCreateView inflates the binding, and
 * onViewCreated attaches four FastAdapters whose click hooks forward to the view model.
 * onViewCreated then observes view-model streams that fill those adapters, update header text and
 * open fragments or dialogs. Dialogs opened through showTrackedFragment have their tag stored in
 * the view model, so a later removeFragmentTag emission can dismiss them. The adapters and the tab
 * listener are fields that outlive each view, so onDestroyView detaches them before dropping the
 * binding.
 */
package app.listeners

import app.dialog2.NoOpAction
import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import address.selector.contract.AddressSelectorComponent
import core.base.BaseFragment
import content.ContentStateViews
import ru.sysavik.client.core_di.AppProviderHolder
import app.dialog2.BottomSheetFactory
import app.dialog2.ButtonSettings
import dialogutil.showSafely
import app.viewmodel.InjectingViewModelFactory
import app.factory3.CardFactory.Listener as AddressSelectionListener
import catalog.catalogComponent
import app.adapter.CatalogCategoryItem
import app.adapter.ReplacementItem
import app.adapter.StoriesItem
import app.ui.listeners.throttleClickListener
import fragments.FragmentUtils as FragmentNavigation
import catalog.nested.CatalogNestedCategoriesFragment
import app.orders.navigation.OrdersNavigator
import app.product.ServiceTab
import app.productdetail.ui.ProductDetailFragment
import app.catalog2.ProductListFragment
import app.catalog2.ProductListSearchFragment
import selection3.Selection
import stories.StoriesFragment
import storeunavailable.StoreUnavailableDialogFragment
import ui.stories.StoriesMapper
import app.binding2.CatalogFragmentBinding
import app.checkout.AddressUtils
import app.checkout.DeliveryType
import app.binding2.TitleDescriptionBinding
import catalog.viewmodel.CatalogViewModel
import app.catalog.visibility.RecyclerViewItemVisibilityChecker
import webview.WebNavigator

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook

import javax.inject.Inject

import ru.sysavik.client.catalog_impl.models.SelectedCategory
import ru.sysavik.client.catalog_impl.ui.catalog.view.custom.ServiceTabLayout
import ru.sysavik.client.core_ui.view.OrderStatusView
import ru.sysavik.express.android.R

@Suppress("MagicNumber")
class CatalogFragment2 : BaseFragment<CatalogViewModel>(
    CatalogViewModel::class
), StoriesFragment.StoriesListener, WebNavigator.BackListener {

    /**
     * Returned by createViewModelFactory; filled by the inject call in onAttach, so it must not be
     * read before attach.
     */
    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    /**
     * Turns a story model into the dialog shown for it; every caller casts the result to
     * DialogFragment.
     */
    @Inject
    lateinit var storiesFeatureApi: StoriesMapper

    /**
     * Builds order-detail and repay dialogs and changes the orders back stack for the open-order
     * and repay events.
     */
    @Inject
    lateinit var ordersFeatureApi: OrdersNavigator

    /**
     * Its getStore() result is added as a fragment when the address row is clicked.
     */
    @Inject
    lateinit var addressSelectorFeatureApi: AddressSelectorComponent

    /**
     * Set in onCreateView and cleared in onDestroyView; read only through binding, which throws while this is
     * null.
     */
    private var _binding: CatalogFragmentBinding? = null

    /**
     * Resolved once in onAttach, either from targetFragment or by findFeatureOwner; onRetry is
     * called on it for each addressEventsPublic emission.
     */
    private lateinit var featureOwner: AddressSelectionListener

    /**
     * Created in onViewCreated for categoryRecyclerView and nulled in onDestroyView; all uses go
     * through ?. so calls made outside the view's lifetime do nothing.
     */
    internal var categoryHelper: RecyclerViewItemVisibilityChecker? = null

    /**
     * Computed on first use from the activity's application, so it needs an attached activity;
     * only showOrdersEvneTro reads it.
     */
    private val appComponent by lazy {
        (requireActivity().application as AppProviderHolder).appComponent.evneTroFeatureApi
    }

    /**
     * Toggles nestedScrollView against catalogProgressView from screenState; views are bound in
     * onViewCreated and cleared in onDestroyView.
     */
    @Suppress("MagicNumber")
    private val progressController = ContentStateViews(
        listOf(R.id.nestedScrollView),
        listOf(R.id.catalogProgressView)
    )

    /**
     * Alpha for the image of an unselected or inactive service tab; a selected tab is set back to
     * full opacity.
     */
    private val imageFilterAlpha = 0.4f

    /**
     * A fragment field added to serviceTabLayout in each onViewCreated and removed in
     * onDestroyView, so a recreated view never gets it twice.
     */
    private val onTabStateChangeListener = object : TabLayout.OnTabSelectedListener {

        // Set before a tab is selected from code, so that the change is not reported to the view model
        private var isProgrammaticChange = false

        // Only restores the image opacity; reporting the change to the view model is done in
        // onTabUnselected.
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.customView?.let {
                TitleDescriptionBinding.bind(it).imageFilter.alpha = 1.0f
            }
        }

        // TabLayout sets its new selected tab before dispatching the unselect, so
        // selectedTabPosition here already points at the newly chosen tab.
        override fun onTabUnselected(tab: TabLayout.Tab) {
            tab.customView?.let {
                TitleDescriptionBinding.bind(it).imageFilter.alpha = imageFilterAlpha
            }

            // The tag is the service code set in bindServiceTab; an untagged tab is neither
            // reported nor allowed to clear the flag.
            val currentCode = tab.tag

            if (currentCode != null) {
                // Example: leaving the tab tagged with code A for the one tagged with code B calls
                // onServiceSelectionChanged("B", "A"), with the new code first.
                val selectedTab = binding.serviceTabLayout.getTabAt(binding.serviceTabLayout.selectedTabPosition)
                val newCode = selectedTab?.tag

                // A change started from code is skipped here, so the view model is not told about
                // a switch it asked for itself.
                if (!isProgrammaticChange) {
                    if (newCode != null) {
                        viewModel.onServiceSelectionChanged(
                            newCode.toString(),
                            currentCode.toString()
                        )
                    }
                }
                // The flag covers one tagged unselect only; it stays set if no tagged tab was
                // selected before the change.
                isProgrammaticChange = false
            }
        }

        // A reselect changes neither the opacity nor the service.
        override fun onTabReselected(tab: TabLayout.Tab?) {}

        // Called through ignoreNextTabSelection.
        fun setProgrammaticChangeFlag() {
            isProgrammaticChange = true
        }
    }

    /** The next tab selection comes from code: the tab listener does not report it. */
    internal fun ignoreNextTabSelection() = onTabStateChangeListener.setProgrammaticChangeFlag()

    /**
     * Exposes the current view's tab layout; reading it while the view is destroyed throws,
     * because binding requires a non-null _binding.
     */
    internal val serviceTabLayout
        get() = binding.serviceTabLayout

    /**
     * Items for the main category list; the categoriesPublicLiveData observer replaces them.
     */
    internal val categoryAdapter = ItemAdapter<CatalogCategoryItem>()

    /**
     * Items for the compilation list, filled by categoryItemsSourcePublic.
     */
    private val recCategoryAdapter = ItemAdapter<CatalogCategoryItem>()

    /**
     * Clicks on the main category list call onCategorySelected with false; the compilation adapter
     * below differs only in its card id and in passing true.
     */
    private val categoryFastAdapter: FastAdapter<CatalogCategoryItem> =
        FastAdapter.with(categoryAdapter).also { fastAdapter ->
            fastAdapter.addEventHook(object : ClickEventHook<CatalogCategoryItem>() {
                // Binds the click to the category card only, not to the whole item view.
                override fun onBind(viewHolder: RecyclerView.ViewHolder): View? =
                    if (viewHolder is CatalogCategoryItem.CategoryViewHolder) {
                        viewHolder.itemView.findViewById<MaterialCardView>(R.id.categoryCatalogCardView)
                    } else {
                        super.onBind(viewHolder)
                    }

                // Returning null for a category holder stops a second set of views from also
                // getting the click.
                override fun onBindMany(viewHolder: RecyclerView.ViewHolder): List<View>? =
                    if (viewHolder is CatalogCategoryItem.CategoryViewHolder) null else super.onBindMany(viewHolder)

                override fun onClick(
                    view: View,
                    position: Int,
                    fastAdapter: FastAdapter<CatalogCategoryItem>,
                    item: CatalogCategoryItem
                ) {
                    // false marks a click from the main category list, as opposed to the
                    // compilation list.
                    viewModel.onCategorySelected(item, false)
                }
            })
        }

    /**
     * Same hook as the main category list, bound to the compilation card id.
     */
    private val recCategoryFastAdapter: FastAdapter<CatalogCategoryItem> =
        FastAdapter.with(recCategoryAdapter).also { fastAdapter ->
            fastAdapter.addEventHook(object : ClickEventHook<CatalogCategoryItem>() {
                override fun onBind(viewHolder: RecyclerView.ViewHolder): View? =
                    if (viewHolder is CatalogCategoryItem.CategoryViewHolder) {
                        viewHolder.itemView.findViewById<MaterialCardView>(R.id.categoryCatalogRecCardView)
                    } else {
                        super.onBind(viewHolder)
                    }

                override fun onBindMany(viewHolder: RecyclerView.ViewHolder): List<View>? =
                    if (viewHolder is CatalogCategoryItem.CategoryViewHolder) null else super.onBindMany(viewHolder)

                override fun onClick(
                    view: View,
                    position: Int,
                    fastAdapter: FastAdapter<CatalogCategoryItem>,
                    item: CatalogCategoryItem
                ) {
                    // true marks a click from the compilation list.
                    viewModel.onCategorySelected(item, true)
                }
            })
        }

    /**
     * Order status items, replaced on each orderStatusPublicLiveData emission.
     */
    private val orderItemAdapter = ItemAdapter<ReplacementItem>()

    /**
     * Its stable ids are switched on in onViewCreated before the adapter is attached to its list.
     */
    private val orderFastAdapter: FastAdapter<ReplacementItem> =
        FastAdapter.with(orderItemAdapter).also { fastAdapter ->
            fastAdapter.addEventHook(object : ClickEventHook<ReplacementItem>() {
                // The click is bound to the order status view inside each replacement row.
                override fun onBind(viewHolder: RecyclerView.ViewHolder): View? =
                    if (viewHolder is ReplacementItem.ReplacementViewHolder) {
                        viewHolder.itemView.findViewById<OrderStatusView>(R.id.replacementView)
                    } else {
                        super.onBind(viewHolder)
                    }

                // Null for a replacement holder keeps the click on that single view.
                override fun onBindMany(viewHolder: RecyclerView.ViewHolder): List<View>? =
                    if (viewHolder is ReplacementItem.ReplacementViewHolder) null else super.onBindMany(viewHolder)

                override fun onClick(
                    view: View,
                    position: Int,
                    fastAdapter: FastAdapter<ReplacementItem>,
                    item: ReplacementItem
                ) {
                    // The view model decides what happens next; it can reply through
                    // openOrderEventsPublic, repayEventsPublic or openReplacementEventsPublic.
                    viewModel.onOrderStatusClick(item)
                }
            })
        }

    /**
     * Stories shown in the top strip; item positions here are the ones the StoriesListener
     * callbacks receive.
     */
    private val storyAdapter = ItemAdapter<StoriesItem>()

    /**
     * A story click tells the view model first, then opens the story dialog under a tag made from
     * the story id.
     */
    private val storyFastAdapter: FastAdapter<StoriesItem> =
        FastAdapter.with(storyAdapter).also { fastAdapter ->
            fastAdapter.addEventHook(object : ClickEventHook<StoriesItem>() {
                override fun onBind(viewHolder: RecyclerView.ViewHolder): View? =
                    if (viewHolder is StoriesItem.StoriesViewHolder) {
                        viewHolder.itemView.findViewById<ImageView>(R.id.mainImageView)
                    } else {
                        super.onBind(viewHolder)
                    }

                override fun onBindMany(viewHolder: RecyclerView.ViewHolder): List<View>? =
                    if (viewHolder is StoriesItem.StoriesViewHolder) null else super.onBindMany(viewHolder)

                // Each story gets its own tag, so opening one story replaces only an earlier
                // dialog for that same story.
                override fun onClick(
                    view: View,
                    position: Int,
                    fastAdapter: FastAdapter<StoriesItem>,
                    item: StoriesItem
                ) {
                    // Example: a story with id 7 gets the tag STORIES_FRAGMENT_TAG7.
                    val tag = "${CatalogFragmentConstants.STORIES_FRAGMENT_TAG}${item.model.id}"
                    viewModel.onStoryClick(item)
                    // Tracked so that removeFragmentTag can later dismiss this dialog.
                    showTrackedFragment(storiesFeatureApi.map(item.model) as DialogFragment, tag)
                }
            })
        }

    /**
     * Builds one service tab with a custom view, a background that depends on its selected state,
     * texts and images, then adds it to the layout.
     */
    @Suppress("LongMethod")
    private fun bindServiceTab(serviceTabLayout: ServiceTabLayout, serviceTab: ServiceTab, isActive: Boolean) {
        val tab = serviceTabLayout.newTab()
        // The custom view must be set before the customView block below can bind to it.
        tab.setCustomView(R.layout.catalog_item_service_tab)
        // Clears the tab view's own background so only the custom view's background shows.
        tab.view.background = null
        // The service code is stored as the tag; onTabUnselected reads it to report the change.
        tab.setTag(serviceTab.serviceCode)

        tab.customView?.let { customView ->
            val binding = TitleDescriptionBinding.bind(customView)
            // StateListDrawable takes the first matching state, so the selected entry must be
            // added before the empty wildcard entry, or the tint for the selected state would
            // never show.
            val checkStates = StateListDrawable()
            // A selected tab gets the rounded shape tinted with the service's background color.
            checkStates.addState(
                intArrayOf(android.R.attr.state_selected),
                ContextCompat.getDrawable(
                    serviceTabLayout.context,
                    R.drawable.selectable_rectangle_corners_12
                )
                    ?.apply {
                        setTint(ContextCompat.getColor(serviceTabLayout.context, serviceTab.backgroundColor))
                    }
            )

            // An empty state set matches any state, so every other case gets the same shape tinted
            // black_5.
            checkStates.addState(
                intArrayOf(),
                ContextCompat.getDrawable(
                    serviceTabLayout.context,
                    R.drawable.selectable_rectangle_corners_12
                )
                    ?.apply {
                        setTint(ContextCompat.getColor(serviceTabLayout.context, R.color.black_5))
                    }
            )

            // Set on the custom view, because the tab view's own background was cleared above.
            customView.background = checkStates

            // Description and images are optional; a null keeps what the layout defines.
            serviceTab.description?.let { descriptionId ->
                binding.descriptionTextView.text = getString(descriptionId)
            }

            binding.titleTextView.text = serviceTab.title
            serviceTab.image?.let { binding.imageFilter.setImageResource(it) }

            serviceTab.altImage?.let { binding.imageFilter.setAltImageResource(it) }

            // An inactive tab is dimmed in both the start and end constraint sets, so the image
            // stays at imageFilterAlpha whichever set is applied.
            if (!isActive) {
                binding.rootLayout.getConstraintSet(R.id.start)
                    .getConstraint(R.id.imageFilter).propertySet.alpha = imageFilterAlpha
                binding.rootLayout.getConstraintSet(R.id.end)
                    .getConstraint(R.id.imageFilter).propertySet.alpha = imageFilterAlpha
            }
        }

        // The second argument selects the tab on insertion; which tab stays selected depends on
        // the order of the list.
        serviceTabLayout.addTab(tab, isActive)
    }

    /**
     * Replaces the host container with the product list for the category, passing the subcategory
     * name the view model holds.
     */
    private fun showCategoryProducts(selectedCategory: SelectedCategory) {
        // Passed to the product list as its third argument; the view model clears it again in
        // onDestroyView.
        val pendingCategory = viewModel.getSelectedSubcategoryName()
        val productListCategoryFragment = ProductListFragment.newInstance(
            selectedCategory,
            null,
            pendingCategory
        )
        // The transaction goes to the host fragment manager's container, not to this fragment's
        // child manager.
        with(FragmentNavigation.hostFragmentManager(this@CatalogFragment2).beginTransaction()) {
            // Zero animation ids turn the enter and exit animations off for this replace.
            setCustomAnimations(0, 0)
            FragmentNavigation.prepareTransition(this@CatalogFragment2)
            replace(
                R.id.fragmentContainerView,
                productListCategoryFragment,
                CatalogFragmentConstants.PRODUCT_LIST_CATEGORY_FRAGMENT
            )
            // Back stack entry, so Back returns to the catalog.
            addToBackStack(null)
            commit()
        }
    }

    /**
     * Shows the replacement page for an order from appComponent as a dialog, using this fragment's
     * parent manager rather than the host manager.
     */
    private fun showOrdersEvneTro(orderId: String) {
        val fragmentManager = parentFragmentManager.beginTransaction()
        appComponent.getTag()
        // A dialog still open under the same tag is removed in the same transaction, so at most
        // one stays.
        val fragment = parentFragmentManager.findFragmentByTag("orders_fragment_products_replacement_tag")

        if (fragment != null) {
            fragmentManager.remove(fragment)
        }

        // The page returned for orderId is shown with the transaction that removes the old one;
        // DialogFragment.show commits that transaction.
        val ordersEvneTroFragment = appComponent.findPage(orderId)
        ordersEvneTroFragment.show(fragmentManager, "orders_fragment_products_replacement_tag")
    }

    /**
     * Throws IllegalArgumentException outside onCreateView to onDestroyView, so view access after
     * destruction fails loudly.
     */
    private val binding: CatalogFragmentBinding
        get() = requireNotNull(_binding)

    /**
     * Shows a dialog through the host manager after removing any fragment already under that tag;
     * a non-null requestCode also makes this fragment its target.
     */
    private fun showFragment(fragment: DialogFragment, tag: String, requestCode: Int? = null) {
        val transaction = FragmentNavigation.hostFragmentManager(this).beginTransaction()
        // The removal and the show share one transaction, so the old and new dialog never both
        // stay added.
        FragmentNavigation.hostFragmentManager(this).findFragmentByTag(tag)?.let {
            transaction.remove(it)
        }
        // A null requestCode leaves the dialog with no target fragment.
        requestCode?.let { fragment.setTargetFragment(this, it) }
        // DialogFragment.show adds the dialog to this transaction and commits it.
        fragment.show(transaction, tag)
    }

    /**
     * Every tracked dialog uses the shared request code, and its tag is handed to the view model
     * for a later dismissal.
     */
    private fun showTrackedFragment(fragment: DialogFragment, tag: String) {
        showFragment(fragment, tag, CatalogFragmentConstants.TARGET_FRAGMENT_REQUEST_CODE)
        // The tag recorded here is the one removeFragmentTag returns when the dialog has to close.
        viewModel.updateFragmentTag(tag)
    }

    /**
     * A plain showFragment call; unlike showTrackedFragment it does not store the tag in the view
     * model.
     */
    private fun showDialog(dialog: DialogFragment, tag: String, requestCode: Int? = null) {
        showFragment(dialog, tag, requestCode)
    }

    /**
     * Opens the story at oldPosition and marks the story at newPosition as played.
     */
    private fun openStoryAt(oldPosition: Int, newPosition: Int) {
        // FastAdapter.getItem returns null for a position outside the list, so an invalid
        // oldPosition opens nothing and marks nothing.
        storyFastAdapter.getItem(oldPosition)?.let {
            showTrackedFragment(
                storiesFeatureApi.map(it.model) as DialogFragment,
                "${CatalogFragmentConstants.STORIES_FRAGMENT_TAG}${it.model.id}"
            )
            // Marking happens only once the other story opened; the newPosition item may be
            // absent, which the ?. skips.
            storyFastAdapter.getItem(newPosition)?.model?.markAsPlayed()
        }
    }

    /**
     * Everything that outlives the view is detached here, before _binding is nulled, because
     * binding throws afterwards.
     */
    override fun onDestroyView() {
        // The pending subcategory name is not carried over into a recreated view.
        viewModel.clearPendingCategory()
        progressController.clearViews()
        // Setting each adapter to null unregisters the list from the adapter field, which lives as
        // long as the fragment; it also lets setHasStableIds run again on the next onViewCreated.
        binding.categoryRecyclerView.adapter = null
        binding.ordersRecyclerView.adapter = null
        binding.storiesRecyclerView.adapter = null
        binding.compilationRecyclerView.adapter = null
        // Released with its list; the scroll and layout callbacks use ?. and do nothing while it
        // is null.
        categoryHelper = null
        // The listener is a fragment field, so it must leave the old tab layout before a new view
        // adds it again.
        binding.serviceTabLayout.removeOnTabSelectedListener(onTabStateChangeListener)
        // From here on, binding and serviceTabLayout throw until onCreateView runs again.
        _binding = null
        super.onDestroyView()
    }

    /**
     * Called back by the web screen when the user leaves it; order statuses are reloaded in case
     * they changed there.
     */
    override fun onBack() {
        viewModel.onReloadOrdersStatuses()
    }

    /**
     * The view model is told each time the screen comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onResumeView()
    }

    /**
     * The story dialogs are done; the view model drops the earlier stories dialog.
     */
    override fun onStoriesCompleted() {
        viewModel.removePrevStoriesFragment()
    }

    /**
     * Binds the views and adapters, then registers every observer on viewLifecycleOwner so they
     * stop with this view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must precede the screenState observer, which sets progressController.state.
        progressController.bindViews(view)
        binding.storiesRecyclerView.adapter = storyFastAdapter
        // Scroll callback for the stories strip, created with this fragment.
        binding.storiesRecyclerView.addOnScrollListener(GroupClickListener(this))

        with(binding) {
            // RecyclerView rejects setHasStableIds once an adapter has observers, so it has to
            // come before the adapter is attached on the next line but one.
            orderFastAdapter.setHasStableIds(true)
            categoryRecyclerView.adapter = categoryFastAdapter
            ordersRecyclerView.adapter = orderFastAdapter
            // The checker watches the category list; the nested scroll below drives its checks,
            // because the list scrolls inside nestedScrollView.
            categoryHelper =
                RecyclerViewItemVisibilityChecker(
                    categoryRecyclerView,
                    ItemClickAction(this@CatalogFragment2)
                )
            // Any scroll of the outer view can bring category items into view, so each scroll
            // triggers a visibility check.
            nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
                categoryHelper?.check()
            })
        }

        // The compilation list gets its own adapter and scroll callback.
        binding.compilationRecyclerView.adapter = recCategoryFastAdapter
        binding.compilationRecyclerView.addOnScrollListener(ItemClickListener(this))

        // Added after the adapters; onDestroyView removes it.
        binding.serviceTabLayout.addOnTabSelectedListener(onTabStateChangeListener)

        // Clicks are throttled by the same 500L interval as the address row; a click calls
        // onAddressEditDismissed.
        binding.searchView.throttleClickListener(viewLifecycleOwner, 500L) {
            viewModel.onAddressEditDismissed()
        }
        // The address row adds the fragment from getStore() to the host manager with a back stack
        // entry, so Back removes it.
        binding.addressRootLayout.throttleClickListener(viewLifecycleOwner, 500L) {
            val addressTypeSelectorFragment = addressSelectorFeatureApi.getStore()

            with(FragmentNavigation.hostFragmentManager(this@CatalogFragment2).beginTransaction()) {
                // Added without a container id, under the fixed address selector tag.
                add(addressTypeSelectorFragment, "address_type_selector_fragment_tag")
                addToBackStack(null)
                commit()
            }
        }

        // Each screen state is handed to the progress controller, which switches the content and
        // progress views.
        viewModel.screenState.observe(viewLifecycleOwner) { state ->
            progressController.state = state
        }
        // Builds the header from the address: text, title and search hint all depend on the
        // delivery type and on whether a service name is present.
        viewModel.header.observe(viewLifecycleOwner) { address ->
            with(binding) {
                // Pickup shows the pickup point's formatted address; every other type joins street
                // and house; a missing address gives null.
                val addressText = when (address.addressType) {
                    DeliveryType.PICKUP -> address.pickupAddress?.formattedAddress
                    else -> address.deliveryAddress?.let { AddressUtils.joinNonBlank(it.street, it.house) }
                }
                val titleId = when (address.addressType) {
                    DeliveryType.PICKUP -> R.string.catalog_pickup_title
                    else -> R.string.catalog_delivery_title
                }
                val serviceName = address.shopService?.serviceName
                // With no address text the whole address row is hidden.
                addressRootLayout.visibility =
                    if (addressText == null) View.GONE else View.VISIBLE
                // Example: with no service name the hint is just catalog_search_hint; with one it
                // is that hint, a space, and catalog_in formatted with the name.
                searchView.hint = when (serviceName == null) {
                    true -> getString(R.string.catalog_search_hint)
                    else -> "${getString(R.string.catalog_search_hint)} ${getString(R.string.catalog_in, serviceName)}"
                }
                // The title follows the same rule, using catalog_from_variant for the service
                // name.
                addressTitleTextView.text = when (serviceName == null) {
                    true -> getString(titleId)
                    else -> "${getString(titleId)} ${getString(R.string.catalog_from_variant, serviceName)}"
                }
                addressTextView.text = addressText
            }
        }
        // The pair holds the work state and the work time; the listener is set again on each
        // emission before the values are assigned.
        viewModel.shopWorkStatusLiveData.observe(viewLifecycleOwner) { (state, timeState) ->
            with(binding.statusView) {
                // Assigned before state, so a change caused by the new state already reaches the
                // listener.
                onStatusChangedListener = StatusMessageAction(this@CatalogFragment2)
                workTime = timeState
                this.state = state
            }
        }
        // Replaces the main category items; the section title is shown only when there is at least
        // one.
        viewModel.categoriesPublicLiveData.observe(viewLifecycleOwner) { upsaleCategories ->
            categoryAdapter.set(upsaleCategories)
            // An empty list hides catalogText; a non-empty one shows it.
            binding.catalogText.visibility = when (upsaleCategories.isNotEmpty()) {
                true -> View.VISIBLE
                else -> View.GONE
            }

            // Visibility can only be measured after layout, so a list not yet laid out waits for a
            // layout change, while a laid-out list is checked at once.
            binding.categoryRecyclerView.let {
                when {
                    // A layout still pending would give stale positions, so this case also waits
                    // for the listener.
                    !ViewCompat.isLaidOut(it) || it.isLayoutRequested -> {
                        it.addOnLayoutChangeListener(TabLayoutChangeListener(this))
                    }
                    else -> {
                        // Reset before check, so items already seen are counted again for the new
                        // list.
                        categoryHelper?.reset()
                        categoryHelper?.check()
                    }
                }
            }
        }

        // A null list leaves the compilation items unchanged.
        viewModel.categoryItemsSourcePublic.observe(viewLifecycleOwner) { items ->
            items?.let { recCategoryAdapter.set(it) }
        }

        // Order statuses are replaced whole on each emission.
        viewModel.orderStatusPublicLiveData.observe(viewLifecycleOwner) { orderList ->
            orderItemAdapter.set(orderList)
        }

        // Fills the stories strip; null is ignored and an empty list hides the strip.
        viewModel.categoryItemsPublicLiveData.observe(viewLifecycleOwner) { items ->
            items?.let {
                when {
                    // Empty input only hides the strip; it does not clear storyAdapter.
                    items.isEmpty() -> {
                        binding.storiesRecyclerView.visibility = View.GONE
                    }
                    else -> {
                        binding.storiesRecyclerView.visibility = View.VISIBLE
                        storyAdapter.set(items)
                        // Called on each non-empty emission, after the items are set.
                        viewModel.onCategoriesScreenShown()
                    }
                }
            }
        }

        // Each selected category replaces this screen with its product list.
        viewModel.selectedCategoryEventsPublic.observe(viewLifecycleOwner) { selectedCategory ->
            showCategoryProducts(selectedCategory)
        }

        // A subcategory selection opens the nested categories screen, with the category passed
        // under the SELECTED_CATEGORY key.
        viewModel.selectedSubcategoryEventsPublic.observe(viewLifecycleOwner) { selectedCategory ->
            val catalogNestedCategoriesFragment = CatalogNestedCategoriesFragment().apply {
                arguments = bundleOf(
                    "SELECTED_CATEGORY" to selectedCategory
                )
            }

            // Same replace pattern as showCategoryProducts, with no animation, no tag and a back
            // stack entry.
            with(FragmentNavigation.hostFragmentManager(this).beginTransaction()) {
                setCustomAnimations(0, 0)
                FragmentNavigation.prepareTransition(this@CatalogFragment2)
                replace(R.id.fragmentContainerView, catalogNestedCategoriesFragment, null)
                addToBackStack(null)
                commit()
            }
        }

        // Opens product search in the host container, again with a back stack entry.
        viewModel.openSearchEvent.observe(viewLifecycleOwner) {
            val searchProductFragment = ProductListSearchFragment()
            with(FragmentNavigation.hostFragmentManager(this).beginTransaction()) {
                setCustomAnimations(0, 0)
                FragmentNavigation.prepareTransition(this@CatalogFragment2)
                replace(R.id.fragmentContainerView, searchProductFragment, null)
                addToBackStack(null)
                commit()
            }
        }

        // An address error shows the store-unavailable dialog with this fragment as its target.
        viewModel.addressErrorEventsPublic.observe(viewLifecycleOwner) {
            showDialog(
                StoreUnavailableDialogFragment(),
                CatalogFragmentConstants.STORE_UNAVAILABLE_DIALOG_TAG,
                CatalogFragmentConstants.TARGET_FRAGMENT_REQUEST_CODE
            )
        }

        // Address events are passed on to the listener resolved in onAttach.
        viewModel.addressEventsPublic.observe(viewLifecycleOwner) {
            featureOwner.onRetry()
        }

        // A promo product id opens the product detail dialog under PRODUCT_DETAIL_TAG, so a new
        // product replaces any open one.
        viewModel.productEventsPublic.observe(viewLifecycleOwner) { productId ->
            showDialog(
                ProductDetailFragment.newPromoInstance(productId),
                CatalogFragmentConstants.PRODUCT_DETAIL_TAG,
                CatalogFragmentConstants.TARGET_FRAGMENT_REQUEST_CODE
            )
        }

        /* The link's shop-service code has no argument on the product card, and no member of the
           view model asks for the cart sheet:
        viewModel.productDetailIdLiveData.observe(viewLifecycleOwner) { productId ->
            showDialog(
                ProductDetailFragment.newInstance(productId, null),
                CatalogFragmentConstants.PRODUCT_DETAIL_TAG,
                CatalogFragmentConstants.TARGET_FRAGMENT_REQUEST_CODE
            )
        }

        viewModel.cartLiveData.observe(viewLifecycleOwner) {
            CoroutineHelper.launchBottomSheet(CoroutineHelper.buildBottomSheet(requireContext()))
        }
        */

        viewModel.removeFragmentTag.observe(viewLifecycleOwner) { fragmentTag ->
            val fragment = FragmentNavigation.hostFragmentManager(this).findFragmentByTag(fragmentTag)

            // Only dialogs are dismissed; a fragment that is missing, not a DialogFragment or not
            // added is left alone.
            if (fragment is DialogFragment) {
                if (fragment.isAdded) {
                    fragment.dismiss()
                }
            }
        }

        // Compilations are shown or hidden together with their title.
        viewModel.compilationsVisible.observe(viewLifecycleOwner) { isVisible: Boolean ->
            binding.selectionTextView.visibility = if (isVisible) View.VISIBLE else View.GONE
            binding.compilationRecyclerView.visibility =
                if (isVisible) View.VISIBLE else View.GONE
        }

        // The order details dialog is created first, then navigateBack is called, then the dialog
        // is shown in place of any earlier one under its tag.
        viewModel.openOrderEventsPublic.observe(viewLifecycleOwner) { id ->
            ordersFeatureApi.createOrderDetailsFragment(id, null, false).let { fragment ->
                ordersFeatureApi.navigateBack()

                // The lookup and the show share one transaction, so an earlier order details
                // dialog is removed as the new one is committed.
                with(FragmentNavigation.hostFragmentManager(this).beginTransaction()) {
                    FragmentNavigation.hostFragmentManager(this@CatalogFragment2)
                        .findFragmentByTag("order_details_dialog_fragment_tag")
                        ?.let { remove(it) }

                    fragment.show(this, "order_details_dialog_fragment_tag")
                }
            }
        }

        // Shows the repay dialog through the parent manager, replacing any earlier one under its
        // tag.
        viewModel.repayEventsPublic.observe(viewLifecycleOwner) { data ->
            ordersFeatureApi.createRepayDialog(data).let { fragment ->
                with(parentFragmentManager.beginTransaction()) {
                    val fragmentManager = parentFragmentManager
                    // clearBackStack is called both before and after the old dialog is queued for
                    // removal, ahead of the commit in show.
                    ordersFeatureApi.clearBackStack()

                    fragmentManager.findFragmentByTag("order_repay_dialog_fragment_tag")?.let {
                        remove(it)
                    }
                    ordersFeatureApi.clearBackStack()
                    fragment.show(this, "order_repay_dialog_fragment_tag")
                }
            }
        }

        // Opens the replacement page for the order id through showOrdersEvneTro.
        viewModel.openReplacementEventsPublic.observe(viewLifecycleOwner) { orderId ->
            showOrdersEvneTro(orderId)
        }

        // The pair holds the service list and a flag that forces the tabs to be rebuilt.
        viewModel.services.observe(viewLifecycleOwner) { (list, state) ->
            with(binding) {
                addressMock.visibility = View.GONE
                searchMockView.visibility = View.GONE
                serviceTabLayout.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
                // Tabs are rebuilt when the flag is set or when none exist yet; otherwise the tabs
                // stay as they are and only the visibility above changes.
                if (state || serviceTabLayout.tabCount == 0) {
                    serviceTabLayout.removeAllTabs()
                    // Each entry becomes one tab; only Selection.Select entries are active, the
                    // rest are dimmed.
                    list.forEach {
                        bindServiceTab(
                            serviceTabLayout = serviceTabLayout,
                            serviceTab = it.value,
                            isActive = it is Selection.Select
                        )
                    }
                }
            }
        }

        // Asks the user to confirm a service change in a bottom sheet; a null payload is ignored.
        viewModel.serviceChangeEventsPublic.observe(viewLifecycleOwner) { dialogData ->
            dialogData?.let {
                val currentService = dialogData.currentServiceNamePrepositional
                val selectedService = dialogData.newServiceNameGenitive
                // The positive button runs PageStateAction, and cancelling the sheet runs
                // SelectServiceTabAction; both get this fragment and the dialog data.
                val popUpToMain = PageStateAction(this, dialogData)
                val selectFromPickup = SelectServiceTabAction(this, dialogData)

                with(requireContext()) {
                    // Cancelling the sheet, as opposed to pressing a button, goes through this
                    // listener.
                    val cancelListener = DialogCancelListener(selectFromPickup)
                    val title = getString(R.string.address_selector_change_service_warning_dialog_title, currentService)
                    val message =
                        getString(R.string.address_selector_change_service_warning_dialog_message, selectedService)
                    val positiveButton =
                        getString(R.string.address_selector_change_service_warning_dialog_positive_button)
                    val positiveButtonSettings = ButtonSettings(positiveButton, popUpToMain)
                    val negativeButton =
                        getString(R.string.address_selector_change_service_warning_dialog_negative_button, currentService)
                    // The negative button, named after the current service, has a no-op action.
                    val negativeButtonSettings = ButtonSettings(negativeButton, NoOpAction)

                    val bottomSheet = BottomSheetFactory.createBottomSheet(
                        this,
                        title,
                        message,
                        R.drawable.address_selector_ic_cart,
                        positiveButtonSettings,
                        negativeButtonSettings,
                        cancelListener
                    )

                    // Shown through showSafely rather than show.
                    bottomSheet.showSafely()
                }
            }
        }

        // Glide loads the image into its caches with DiskCacheStrategy.ALL, so a later load of the
        // same URL can come from disk; preload needs no target view.
        viewModel.preloadImageUrl.observe(viewLifecycleOwner) { msgUrl ->
            Glide.with(requireContext()).load(msgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).preload()
        }
    }

    /**
     * Opens the story at position, wrapping to the first story when position is past the end, then
     * marks the story just before position as played and moves it to the end.
     */
    override fun onShareStory(position: Int, storyName: String) {
        // Example: with three stories and position 3, story 0 is opened.
        val story = storyFastAdapter.getItem(
            when (position >= storyFastAdapter.itemCount) {
                true -> CatalogFragmentConstants.FIRST_STORY_INDEX
                else -> position
            }
        )

        story?.let { componentStory ->
            showTrackedFragment(
                fragment = storiesFeatureApi.map(componentStory.model) as DialogFragment,
                tag = "${CatalogFragmentConstants.STORIES_FRAGMENT_TAG}${componentStory.model.id}"
            )

            // With position 0 this asks for index -1, which returns null, so nothing is marked or
            // moved.
            val storyMark = storyFastAdapter.getItem(position - CatalogFragmentConstants.STORY_POSITION_OFFSET)
            storyMark?.let { componentMark ->
                componentMark.model.markAsPlayed()
                // Example: stories [A, B, C] and position 2 open C and mark B; the list becomes
                // [A, C, B] and positions are renumbered 0, 1, 2.
                val stories = storyAdapter.adapterItems

                // The viewed story moves to the end of the list
                stories.remove(componentMark)
                // Adding at index size appends the played story after all others.
                stories.add(stories.size, componentMark)
                stories.forEachIndexed { index, item ->
                    item.model.position = index
                }

                // Setting the list again redraws the strip in the new order.
                storyAdapter.set(stories)
            }
        }
    }

    /**
     * Opens the story before position, wrapping from the first to the last, and marks the story at
     * position as played.
     */
    override fun onBookmarkStory(position: Int, storyName: String) {
        // Example: with five stories, position 0 gives index 4 and position 3 gives index 2.
        val prevStoryIndex = if (position == CatalogFragmentConstants.FIRST_STORY_INDEX) {
            storyFastAdapter.itemCount - CatalogFragmentConstants.STORY_POSITION_OFFSET
        } else {
            position - CatalogFragmentConstants.STORY_POSITION_OFFSET
        }

        openStoryAt(
            oldPosition = prevStoryIndex,
            newPosition = position
        )
    }

    /**
     * Opens the story after position, wrapping from the last to the first, and marks the story at
     * position as played.
     */
    override fun onLikeStory(position: Int, storyName: String) {
        // Example: with five stories, position 4 gives index 0 and position 2 gives index 3.
        val nextStoryIndex = if (position == storyFastAdapter.itemCount - 1) {
            CatalogFragmentConstants.FIRST_STORY_INDEX
        } else {
            position + CatalogFragmentConstants.STORY_POSITION_OFFSET
        }

        openStoryAt(
            oldPosition = nextStoryIndex,
            newPosition = position
        )
    }

    /**
     * Injection and the listener lookup happen here, so both are ready before any view callback
     * runs.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills every @Inject field, including the view model factory.
        catalogComponent(this).inject(this)

        // A target fragment that implements the listener wins; otherwise the parent chain and then
        // the activity are searched, and the lookup throws if none matches.
        featureOwner = when (AddressSelectionListener::class.java.isInstance(targetFragment)) {
            true -> targetFragment as AddressSelectionListener
            else -> findFeatureOwner()
        }
    }

    // Walks up the parent fragments and falls back to the activity
    private fun findFeatureOwner(): AddressSelectionListener {
        // Example: if this fragment's parent does not implement the listener but its grandparent
        // does, the second pass returns the grandparent.
        var containerFeature: Fragment = this

        // The loop ends only through a return or the throw; each pass moves one level up.
        @Suppress("LoopWithTooManyJumpStatements")
        while (true) {
            // Each pass either returns or replaces containerFeature with its parent, so the walk
            // moves one level up per pass.
            containerFeature = when {
                // At the top of the chain only the activity is left; a null or non-matching
                // activity ends in IllegalStateException.
                containerFeature.parentFragment == null -> {
                    return when {
                        AddressSelectionListener::class.java.isInstance(activity) -> {
                            activity as AddressSelectionListener
                        }
                        else -> {
                            throw IllegalStateException(
                                "Nor targetFragment, neither parentFragment (or activity) implements listener " +
                                    AddressSelectionListener::class.java.simpleName
                            )
                        }
                    }
                }
                // A parent that implements the listener is returned at once, so the nearest
                // matching ancestor wins.
                AddressSelectionListener::class.java.isInstance(containerFeature.requireParentFragment()) -> {
                    return containerFeature.requireParentFragment() as AddressSelectionListener
                }
                else -> {
                    // A non-matching parent becomes the fragment checked on the next pass.
                    containerFeature.requireParentFragment()
                }
            }
        }
    }

    /**
     * Hands the injected factory to the base class.
     */
    override fun createViewModelFactory() = abstractViewModelFactory

    /**
     * Returns the binding's rootLayout as the fragment view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is kept until onDestroyView nulls it.
        _binding = CatalogFragmentBinding.inflate(inflater)
        return binding.rootLayout
    }

    /**
     * Tags and numbers shared by the dialogs, the navigation and the story callbacks.
     */
    companion object CatalogFragmentConstants {
        /**
         * The story id is appended to this prefix, giving one tag per story.
         */
        private const val STORIES_FRAGMENT_TAG = "STORIES_FRAGMENT_TAG"
        private const val PRODUCT_LIST_CATEGORY_FRAGMENT = "product_list_category_fragment"
        private const val STORE_UNAVAILABLE_DIALOG_TAG = "store_is_unavailable_dialog_tag"
        private const val PRODUCT_DETAIL_TAG = "PRODUCT_DETAIL_TAG"
        /**
         * Request code used for every dialog opened with this fragment as target.
         */
        private const val TARGET_FRAGMENT_REQUEST_CODE = 1
        private const val FIRST_STORY_INDEX = 0
        /**
         * Step between neighbouring stories in the story callbacks.
         */
        private const val STORY_POSITION_OFFSET = 1
    }

}
