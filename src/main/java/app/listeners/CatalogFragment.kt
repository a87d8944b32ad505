/*
 * Builds the catalog home screen: a header showing the shop service, the delivery or pickup
 * address and a tab switcher, plus a bottom sheet holding stories, order statuses, categories and
 * compilations. The view model's LiveData streams, observed from onViewCreated, fill four
 * FastAdapter lists and update the header and status views. Clicks and story callbacks go back to
 * the view model, and the view model's events open dialogs or replace the screen in the host
 * fragment manager. onAttach must run first because it injects the lateinit dependencies and
 * resolves featureOwner. The flags and helpers tied to the view are reset in onDestroyView and
 * onStop.
 */
package app.listeners

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.adapter.CatalogCategoryItem
import app.adapter.ReplacementItem
import app.adapter.StoriesItem
import appcomponent.AppComponentProvider
import app.catalog2.ProductListFragment
import app.catalog2.ProductListSearchFragment
import catalog.nested.CatalogNestedCategoriesFragment
import app.catalog.visibility.RecyclerViewItemVisibilityChecker
import app.checkout.AddressUtils
import app.checkout.DeliveryType
import app.factory3.CardFactory
import app.model.ShopWorkState
import app.orders.navigation.OrdersNavigator
import app.product.PickupHeaderDataModel
import app.productdetail.ui.ProductDetailFragment
import app.viewmodel.InjectingViewModelFactory
import address.selector.contract.AddressSelectorComponent
import catalog.viewmodel.CatalogViewModel
import content.ContentStateViews
import core.base.BaseFragment
import catalog.catalogComponent
import fragments.FragmentUtils
import storeunavailable.StoreUnavailableDialogFragment
import stories.StoriesFragment
import stories2.StoriesApi
import ui.extensions.FragmentExtensions
import ui.stories.StoriesMapper
import ui.util.dpToPxRounded
import ui.util.getPointOnScreen
import ui.util.getViewBottomRight
import ui.util.whenAttached
import webview.WebNavigator
import app.galvenor.shop.OrderAcceptanceStatus
import ru.sysavik.client.catalog_impl.models.SelectedCategory
import ru.sysavik.express.android.R
import ru.sysavik.client.catalog_impl.ui.catalog.view.PickupAvailableView
import ru.sysavik.client.core_ui.view.CteNotificationView
import ru.sysavik.client.core_ui.view.OrderStatusView
import ru.sysavik.client.core_ui.view.PickupStatusView
import ru.sysavik.client.core_ui.view.ServiceStatusView
import ru.sysavik.client.core_ui.view.search.MockPanelHeaderSearchView
import ru.sysavik.client.core_ui.view.switcherselector.SwitcherSelectorView
import ru.sysavik.client.entity.pickup.PickupState
import ru.sysavik.client.entity.service.ShopService

class CatalogFragment : BaseFragment<CatalogViewModel>(CatalogViewModel::class, R.layout.catalog_fragment_catalog), StoriesFragment.StoriesListener, WebNavigator.BackListener {
    /**
     * Created in onViewCreated around the category RecyclerView and set to null in onDestroyView,
     * so every use goes through a null check.
     */
    private var categoryScrollHelper: RecyclerViewItemVisibilityChecker? = null
    /**
     * Set in onAttach from the target fragment, an ancestor fragment or the activity; handleHeader
     * calls onLoaded on it and the address event calls onRetry.
     */
    private lateinit var featureOwner: CardFactory.Listener

    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    lateinit var storiesFeatureApi: StoriesMapper

    lateinit var selectServiceFeatureApi: StoriesApi
    lateinit var ordersFeatureApi: OrdersNavigator
    lateinit var addressSelectorFeatureApi: AddressSelectorComponent

    /**
     * Resolved on first use from the application component, so the fragment must be attached and
     * the application context must implement AppComponentProvider by then.
     */
    private val fragmentFactory: WebNavigator by lazy {
        (requireActivity().applicationContext as AppComponentProvider).appComponent.evneTroFeatureApi
    }

    override fun createViewModelFactory() = abstractViewModelFactory

    internal val catalogViewModel: CatalogViewModel
        get() = viewModel

    /**
     * The three lists count as content and catalogProgressView as the loading indicator;
     * screenState drives the switch once bindViews has run in onViewCreated.
     */
    private val loadingStateHelper = ContentStateViews(
        listOf(R.id.categoryRecyclerView, R.id.storiesRecyclerView, R.id.ordersRecyclerView),
        listOf(R.id.catalogProgressView)
    )

    private val categoryItemAdapter = ItemAdapter<CatalogCategoryItem>()

    private val compilationItemAdapter = ItemAdapter<CatalogCategoryItem>()

    /**
     * Adapters are fields, so they live as long as the fragment rather than its view;
     * onDestroyView detaches them from the RecyclerViews.
     */
    private val categoryFastAdapter: FastAdapter<CatalogCategoryItem> =
        FastAdapter.with(categoryItemAdapter).apply {
            addEventHook(object : ClickEventHook<CatalogCategoryItem>() {
                // Only the card inside a category holder gets the click listener; returning null
                // from onBindMany for the same holder keeps the hook to that single view.
                override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
                    if (viewHolder is CatalogCategoryItem.CategoryViewHolder) {
                        return viewHolder.itemView.findViewById<MaterialCardView>(R.id.categoryCatalogCardView)
                    }
                    return super.onBind(viewHolder)
                }

                override fun onBindMany(viewHolder: RecyclerView.ViewHolder): List<View>? {
                    if (viewHolder is CatalogCategoryItem.CategoryViewHolder) {
                        return null
                    }
                    return super.onBindMany(viewHolder)
                }

                // false marks a click from the main category grid; the compilation row passes true
                // for the same item type.
                override fun onClick(view: View, position: Int, fastAdapter: FastAdapter<CatalogCategoryItem>, item: CatalogCategoryItem) {
                    viewModel.onCategorySelected(item, false)
                }
            })
        }

    /**
     * Same hook as the category list, but it targets categoryCatalogRecCardView, the card id used
     * in the compilation layout.
     */
    private val compilationFastAdapter: FastAdapter<CatalogCategoryItem> =
        FastAdapter.with(compilationItemAdapter).apply {
            addEventHook(object : ClickEventHook<CatalogCategoryItem>() {
                override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
                    if (viewHolder is CatalogCategoryItem.CategoryViewHolder) {
                        return viewHolder.itemView.findViewById<MaterialCardView>(R.id.categoryCatalogRecCardView)
                    }
                    return super.onBind(viewHolder)
                }

                override fun onBindMany(viewHolder: RecyclerView.ViewHolder): List<View>? {
                    if (viewHolder is CatalogCategoryItem.CategoryViewHolder) {
                        return null
                    }
                    return super.onBindMany(viewHolder)
                }

                override fun onClick(view: View, position: Int, fastAdapter: FastAdapter<CatalogCategoryItem>, item: CatalogCategoryItem) {
                    viewModel.onCategorySelected(item, true)
                }
            })
        }

    private val ordersItemAdapter = ItemAdapter<ReplacementItem>()

    /**
     * Clicking the order status view in a replacement row only reports the item; the view model
     * answers with events such as openOrderEventsPublic or openReplacementEventsPublic.
     */
    private val ordersFastAdapter: FastAdapter<ReplacementItem> =
        FastAdapter.with(ordersItemAdapter).apply {
            addEventHook(object : ClickEventHook<ReplacementItem>() {
                override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
                    if (viewHolder is ReplacementItem.ReplacementViewHolder) {
                        return viewHolder.itemView.findViewById<OrderStatusView>(R.id.replacementView)
                    }
                    return super.onBind(viewHolder)
                }

                override fun onBindMany(viewHolder: RecyclerView.ViewHolder): List<View>? {
                    if (viewHolder is ReplacementItem.ReplacementViewHolder) {
                        return null
                    }
                    return super.onBindMany(viewHolder)
                }

                override fun onClick(view: View, position: Int, fastAdapter: FastAdapter<ReplacementItem>, item: ReplacementItem) {
                    viewModel.onOrderStatusClick(item)
                }
            })
        }

    private val storiesItemAdapter = ItemAdapter<StoriesItem>()

    /**
     * The image of a story cell is the click target; the click opens that story as a tracked
     * dialog.
     */
    private val storiesFastAdapter: FastAdapter<StoriesItem> =
        FastAdapter.with(storiesItemAdapter).apply {
            addEventHook(object : ClickEventHook<StoriesItem>() {
                override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
                    if (viewHolder is StoriesItem.StoriesViewHolder) {
                        return viewHolder.itemView.findViewById<ImageView>(R.id.mainImageView)
                    }
                    return super.onBind(viewHolder)
                }

                override fun onBindMany(viewHolder: RecyclerView.ViewHolder): List<View>? {
                    if (viewHolder is StoriesItem.StoriesViewHolder) {
                        return null
                    }
                    return super.onBindMany(viewHolder)
                }

                override fun onClick(view: View, position: Int, fastAdapter: FastAdapter<StoriesItem>, item: StoriesItem) {
                    // The tag is built from the story id, so each story has its own dialog tag and
                    // a second open of the same story replaces the first.
                    val storyTag = "STORIES_FRAGMENT_TAG" + item.model.id
                    viewModel.onStoryClick(item)
                    // The mapper's result is cast to DialogFragment, so the mapper must return one
                    // or the click throws ClassCastException.
                    val storiesFragment = storiesFeatureApi.map(item.model) as DialogFragment
                    showDialogTracked(storiesFragment, storyTag)
                }
            })
        }

    /**
     * Last peek height written by adjustBottomSheet; -1 until the first adjustment.
     */
    private var peekHeight = -1

    /**
     * Set when the sheet has been moved into place and cleared in onStop.
     */
    private var bottomSheetShown = false

    /**
     * Set by the first global layout pass after handleHeader registers its listener; once true,
     * later handleHeader calls register no new listener.
     */
    private var globalLayoutDone = false

    /**
     * Makes handlePickupState open the pickup dialog only once per view; onDestroyView clears it.
     */
    private var pickupDialogShown = false

    /**
     * Bound to the service name, address, arrow and logo in onViewCreated, so any tap on the
     * header starts the service and address edit.
     */
    fun onRetryClick() {
        viewModel.onServiceAndAddressEditClick()
    }

    /**
     * The category list sits inside the NestedScrollView, so scrolling the outer view must trigger
     * the visibility check as well.
     */
    fun onScrollChanged(view: NestedScrollView) {
        categoryScrollHelper?.check()
    }

    /**
     * The old dialog under "delivery_tag" is removed before the address selector opens, then the
     * view model is told about the click.
     */
    fun onDeliveryAddressClick() {
        replaceFragment(addressSelectorFeatureApi.getStore(), "delivery_tag")
        viewModel.onAddDeliveryAddressClick()
    }

    /**
     * Tab 0 is delivery and tab 1 is pickup; any other position leaves the address type as it is.
     */
    fun onSwitcherTabSelected(position: Int) {
        if (position != 0) {
            if (position == 1) {
                viewModel.onAddressTypeChanged(DeliveryType.PICKUP)
            }
        } else {
            viewModel.onAddressTypeChanged(DeliveryType.DELIVERY)
        }
    }

    /**
     * Bound to the search view in onViewCreated, so a tap on search reports
     * onAddressEditDismissed.
     */
    fun onRefreshClick() {
        viewModel.onAddressEditDismissed()
    }

    /**
     * Same store selector as the delivery path, shown under "pickup_tag"; handlePickupState uses
     * that tag too, so one dialog replaces the other.
     */
    fun onPickupAddressClick() {
        replaceFragment(addressSelectorFeatureApi.getStore(), "pickup_tag")
        viewModel.onAddPickupAddressClick()
    }

    fun onBottomSheetCloseClick() {
        viewModel.onAlertCloseClick()
    }

    val categoryAdapter: ItemAdapter<CatalogCategoryItem>
        get() = categoryItemAdapter

    val compilationAdapter: ItemAdapter<CatalogCategoryItem>
        get() = compilationItemAdapter

    val ordersAdapter: ItemAdapter<ReplacementItem>
        get() = ordersItemAdapter

    val storiesAdapter: ItemAdapter<StoriesItem>
        get() = storiesItemAdapter

    /**
     * Looks up the behavior on every read, so it needs the view to exist.
     */
    val bottomSheetBehaviorOf: BottomSheetBehavior<*>
        get() = bottomSheetBehavior

    val isBottomSheetShown: Boolean
        get() = bottomSheetShown

    fun setBottomSheetShown() {
        bottomSheetShown = true
    }

    fun setGlobalLayoutDone() {
        globalLayoutDone = true
    }

    // Moves the bottom sheet so that its top lines up with the bottom of the logo.
    fun adjustBottomSheet() {
        // Does nothing when the view is gone or has no bottom sheet card, because a global layout
        // callback can arrive after the view is destroyed.
        if (view?.findViewById<MaterialCardView>(R.id.catalogBottomSheetCardView) != null) {
            val cardView = requireView().findViewById<MaterialCardView>(R.id.catalogBottomSheetCardView)
            val bottomSheetY = cardView.getPointOnScreen().y
            val logoImageView = requireView().findViewById<ImageView>(R.id.logoImageView)
            val targetY = logoImageView.getViewBottomRight().y + statusBarOffset
            // The sheet counts as in place within one twentieth of targetY, using integer
            // division; for example targetY 400 gives tolerance 20 and accepts a sheet top from
            // 380 to 420.
            val tolerance = targetY / 20
            if (!(targetY - tolerance <= bottomSheetY && bottomSheetY <= tolerance + targetY)) {
                val behavior = bottomSheetBehavior
                // Shifting the peek height by the gap moves the sheet top onto targetY: with
                // targetY 400 and a sheet top at 450, the peek height grows by 50 and the top
                // rises to 400.
                behavior.peekHeight = behavior.peekHeight - (targetY - bottomSheetY)
                peekHeight = behavior.peekHeight
                bottomSheetShown = true
            }
        }
    }

    /**
     * Reads a new reference on every access, so the behavior always matches the current view's
     * card.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<*>
        get() = BottomSheetBehavior.from(requireView().findViewById<MaterialCardView>(R.id.catalogBottomSheetCardView))

    /**
     * Called on every header emission and from nowhere else here; it must run while the view
     * exists, since every step uses requireView.
     */
    fun handleHeader(pickupHeaderDataModel: PickupHeaderDataModel) {
        if (pickupHeaderDataModel.isPickupFeatureEnabled) {
            val switcherSelectorView = requireView().findViewById<SwitcherSelectorView>(R.id.switcherSelectorView)
            // Tab changes from the switcher flow through onSwitcherTabSelected into the view
            // model's address type.
            switcherSelectorView.setOnReadyListener { position -> onSwitcherTabSelected(position) }
            switcherSelectorView.visibility = View.VISIBLE
            // globalLayoutDone is never cleared in this fragment, so the listener is added at most
            // until its first pass for each fragment instance.
            if (!globalLayoutDone) {
                requireView().findViewById<SwitcherSelectorView>(R.id.switcherSelectorView).viewTreeObserver
                    .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // The first layout pass sets the flag and moves the sheet; the next
                            // pass sees the flag and unregisters, so adjustBottomSheet runs once
                            // per registration. The listener sits on the window's observer, which
                            // still runs it once the screen's view is gone: then it only unregisters.
                            if (globalLayoutDone || view == null) {
                                activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                            } else {
                                setGlobalLayoutDone()
                                adjustBottomSheet()
                            }
                        }
                    })
            }
            // Brings the switcher in line with the model; a null or other address type leaves the
            // current tab as it is.
            val addressType = pickupHeaderDataModel.addressType
            val tabSwitcher = requireView().findViewById<SwitcherSelectorView>(R.id.switcherSelectorView)
            when (addressType) {
                DeliveryType.DELIVERY -> tabSwitcher.selectTab(0)
                DeliveryType.PICKUP -> tabSwitcher.selectTab(1)
                else -> Unit
            }
        }
        val shopService = pickupHeaderDataModel.shopService
        val isPickupFeatureEnabled = pickupHeaderDataModel.isPickupFeatureEnabled
        if (shopService != null) {
            requireView().findViewById<TextView>(R.id.serviceTextView).text = shopService.serviceName
            // The service's own text and tint colors apply only without the pickup switcher,
            // matching updateBackground, which uses the service background only while the switcher
            // is hidden.
            if (!isPickupFeatureEnabled) {
                requireView().findViewById<TextView>(R.id.serviceTextView)
                    .setTextColor(ContextCompat.getColor(requireContext(), shopService.textColor))
                requireView().findViewById<TextView>(R.id.addressTextView)
                    .setTextColor(ContextCompat.getColor(requireContext(), shopService.subtextColor))
                requireView().findViewById<ImageView>(R.id.arrowImageView).drawable
                    .setTint(ContextCompat.getColor(requireContext(), shopService.subtextColor))
            }
            requireView().findViewById<ImageView>(R.id.logoImageView).setImageResource(shopService.iconRes)
            shopService.colorSelector
            // featureOwner is notified only when a service is present; the null branch clears the
            // name and logo without notifying it.
            featureOwner.onLoaded()
        } else {
            requireView().findViewById<TextView>(R.id.serviceTextView).text = null
            requireView().findViewById<ImageView>(R.id.logoImageView).setImageResource(android.R.color.transparent)
        }
        // Runs after the switcher's visibility is set, because updateBackground reads that
        // visibility to choose between the service color and black_5.
        updateBackground(shopService)
        // With pickup enabled and a non-delivery type, only PICKUP changes the header; other types
        // fall into neither branch. Delivery, or pickup switched off, goes to the else branch.
        if (pickupHeaderDataModel.isPickupFeatureEnabled && pickupHeaderDataModel.addressType != DeliveryType.DELIVERY) {
            if (pickupHeaderDataModel.addressType == DeliveryType.PICKUP) {
                updateBackground(null)
                requireView().findViewById<View>(R.id.deliveryNotSelectedLayout).visibility = View.GONE
                requireView().findViewById<View>(R.id.pickupNotSelectedLayout).visibility = View.GONE
                requireView().findViewById<ServiceStatusView>(R.id.statusView).hide()
                setAddressVisibility(true)
                val textView = requireView().findViewById<TextView>(R.id.addressTextView)
                val pickupAddress = pickupHeaderDataModel.pickupAddress
                textView.text = pickupAddress?.formattedAddress
            }
        } else {
            // Without a delivery address nothing changes here; the "not selected" layouts are
            // shown by the addAddressEventsPublic observer instead.
            val deliveryAddress = pickupHeaderDataModel.deliveryAddress
            if (deliveryAddress != null) {
                requireView().findViewById<View>(R.id.deliveryNotSelectedLayout).visibility = View.GONE
                requireView().findViewById<View>(R.id.pickupNotSelectedLayout).visibility = View.GONE
                requireView().findViewById<PickupStatusView>(R.id.pickupStatusViewCatalog).hideErrorLayout()
                setAddressVisibility(true)
                requireView().findViewById<TextView>(R.id.addressTextView).text =
                    AddressUtils.joinNonBlank(*arrayOf(deliveryAddress.street, deliveryAddress.house))
            }
        }
    }

    /**
     * Removing a fragment with the same tag in the same transaction that shows the new one keeps
     * one dialog per tag in the host manager; show commits the transaction.
     */
    private fun replaceFragment(fragment: DialogFragment, tag: String) {
        val transaction = FragmentUtils.hostFragmentManager(this).beginTransaction()
        val existingFragment = FragmentUtils.hostFragmentManager(this).findFragmentByTag(tag)
        if (existingFragment != null) {
            transaction.remove(existingFragment)
        }
        fragment.show(transaction, tag)
    }

    /**
     * Same as replaceFragment, but it can also set this fragment as target; a null requestCode
     * shows the dialog without a target.
     */
    private fun replaceFragmentWithTarget(fragment: DialogFragment, tag: String, requestCode: Int?) {
        val transaction = FragmentUtils.hostFragmentManager(this).beginTransaction()
        val existingFragment = FragmentUtils.hostFragmentManager(this).findFragmentByTag(tag)
        if (existingFragment != null) {
            transaction.remove(existingFragment)
        }
        if (requestCode != null) {
            fragment.setTargetFragment(this, requestCode)
        }
        fragment.show(transaction, tag)
    }

    /**
     * Passes the tag to the view model after showing the dialog, so removeFragmentTag can dismiss
     * it later by the same tag.
     */
    private fun showDialogTracked(fragment: DialogFragment, tag: String) {
        replaceFragmentWithTarget(fragment, tag, 1)
        viewModel.updateFragmentTag(tag)
    }

    fun handlePickupState(pickupState: PickupState) {
        // Any state that is not equal to WorkAsNeeded(null) opens the pickup dialog under
        // "pickup_tag", once until the view is destroyed.
        if (!pickupDialogShown && pickupState != PickupState.WorkAsNeeded(null)) {
            replaceFragment(addressSelectorFeatureApi.getPickupFeature(pickupState), "pickup_tag")
            pickupDialogShown = true
        }
        // The status view is updated on every emission, including the first one that opens the
        // dialog. For OffByTime the work time is set before the state.
        val pickupStatusView = requireView().findViewById<PickupStatusView>(R.id.pickupStatusViewCatalog)
        when (pickupState) {
            is PickupState.Unavailable -> pickupStatusView.state = ShopWorkState.UNAVAILABLE
            is PickupState.OffByCrash -> pickupStatusView.state = ShopWorkState.ON_PAUSE
            is PickupState.OffByTime -> {
                pickupStatusView.workTime = pickupState.workTime
                pickupStatusView.state = ShopWorkState.NOT_WORKING_TIME
            }
            is PickupState.WorkAsNeeded -> pickupStatusView.state = ShopWorkState.WORK_AS_NEEDED
            else -> Unit
        }
    }

    private fun showOrderDetails(orderId: String) {
        val fragment = ordersFeatureApi.createOrderDetailsFragment(orderId, null, false)
        // The orders navigator steps back first, then the order details dialog is shown under its
        // own tag in the host manager.
        ordersFeatureApi.navigateBack()
        replaceFragment(fragment, "order_details_dialog_fragment_tag")
    }

    /**
     * Replaces the content container in the host manager and adds the step to the back stack, so
     * Back returns to the catalog.
     */
    private fun openProductList(category: SelectedCategory) {
        val fragment = ProductListFragment.newInstance(category, null, viewModel.getSelectedSubcategoryName())
        val transaction = FragmentUtils.hostFragmentManager(this).beginTransaction()
        // Zero resources turn the transaction's own animations off.
        transaction.setCustomAnimations(0, 0)
        FragmentUtils.prepareTransition(this)
        transaction.replace(R.id.fragmentContainerView, fragment, "product_list_category_fragment")
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Uses the child fragment manager, unlike most dialogs here, so removeFragmentTag, which
     * searches the host manager, does not find this dialog.
     */
    private fun showEvneTro(orderId: String) {
        val transaction = childFragmentManager.beginTransaction()
        val fragmentManager = childFragmentManager
        fragmentFactory.getTag()
        val existingFragment = fragmentManager.findFragmentByTag("orders_fragment_products_replacement_tag")
        if (existingFragment != null) {
            transaction.remove(existingFragment)
        }
        val dialog = fragmentFactory.findPage(orderId)
        fragmentFactory.getTag()
        dialog.show(transaction, "orders_fragment_products_replacement_tag")
    }

    /**
     * Shows the delivery prompt, hides the pickup prompt and the address header, and wires the add
     * button to the same path as onDeliveryAddressClick.
     */
    private fun showDeliveryAddressNotSelected() {
        updateBackground(null)
        requireView().findViewById<Button>(R.id.addDeliveryAddressButton).setOnClickListener { onDeliveryAddressClick() }
        requireView().findViewById<View>(R.id.deliveryNotSelectedLayout).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.pickupNotSelectedLayout).visibility = View.GONE
        setAddressVisibility(false)
    }

    private fun showPickupAddressNotSelected() {
        updateBackground(null)
        requireView().findViewById<Button>(R.id.addPickupAddressButton).setOnClickListener { onPickupAddressClick() }
        requireView().findViewById<View>(R.id.pickupNotSelectedLayout).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.deliveryNotSelectedLayout).visibility = View.GONE
        setAddressVisibility(false)
    }

    /**
     * The address is reported as shown only while the view is visible, but the text is set either
     * way.
     */
    private fun updatePickupAvailability(isAvailable: Boolean, text: String) {
        val pickupView = requireView().findViewById<PickupAvailableView>(R.id.pickupView)
        pickupView.isVisible = isAvailable
        if (pickupView.isVisible) {
            viewModel.onAddressShown(text)
        }
        pickupView.address = text
    }

    // Dismisses the stories dialog on top of the parent fragment manager.
    private fun closeTopStories() {
        // Checks only the topmost fragment; if that is not a StoriesFragment nothing is dismissed.
        val fragment = parentFragmentManager.fragments.lastOrNull()
        if (fragment is StoriesFragment) {
            fragment.dismiss()
        }
    }

    /**
     * Opens the story at position and marks the one at previousPosition as played; if either index
     * has no item, that step is skipped.
     */
    private fun openStoryAt(position: Int, previousPosition: Int) {
        val item = storiesFastAdapter.getItem(position)
        if (item != null) {
            val storiesFragment = storiesFeatureApi.map(item.model) as DialogFragment
            showDialogTracked(storiesFragment, "STORIES_FRAGMENT_TAG" + item.model.id)
            val previousItem = storiesFastAdapter.getItem(previousPosition)
            if (previousItem != null) {
                previousItem.model.markAsPlayed()
            }
        }
    }

    /**
     * Hides or shows the header address views together with the bottom sheet card, so a missing
     * address also hides the sheet.
     */
    private fun setAddressVisibility(isVisible: Boolean) {
        requireView().findViewById<TextView>(R.id.addressTextView).isVisible = isVisible
        requireView().findViewById<ImageView>(R.id.arrowImageView).isVisible = isVisible
        requireView().findViewById<TextView>(R.id.serviceTextView).isVisible = isVisible
        requireView().findViewById<ImageView>(R.id.logoImageView).isVisible = isVisible
        requireView().findViewById<MaterialCardView>(R.id.catalogBottomSheetCardView).isVisible = isVisible
    }

    // The service color is used only while the delivery/pickup switcher is hidden.
    private fun updateBackground(service: ShopService?) {
        val switcherVisible = requireView().findViewById<SwitcherSelectorView>(R.id.switcherSelectorView).isVisible
        // For example, a visible switcher gives black_5 even when a service is set, and a null
        // service always gives black_5.
        var colorRes = R.color.black_5
        if (!switcherVisible && service != null) {
            colorRes = service.colorRes
        }
        requireView().findViewById<CoordinatorLayout>(R.id.rootLayout).setBackgroundResource(colorRes)
        FragmentExtensions.setStatusBarColor(this, colorRes)
        FragmentExtensions.setLightStatusBar(this, true)
    }

    /**
     * Runs before super.onDestroyView, while requireView still returns the view being torn down.
     */
    override fun onDestroyView() {
        loadingStateHelper.clearViews()
        // The adapters outlive the view; unsetting them drops their link to the old RecyclerViews,
        // and onViewCreated attaches them to the next view.
        requireView().findViewById<RecyclerView>(R.id.categoryRecyclerView).adapter = null
        requireView().findViewById<RecyclerView>(R.id.ordersRecyclerView).adapter = null
        requireView().findViewById<RecyclerView>(R.id.storiesRecyclerView).adapter = null
        requireView().findViewById<RecyclerView>(R.id.compilationRecyclerView).adapter = null
        categoryScrollHelper = null
        // Glide's memory cache is cleared on the main thread, while the disk cache is cleared on
        // Dispatchers.IO because Glide does not allow that call on the main thread.
        Glide.get(requireContext()).clearMemory()
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                Glide.get(requireContext()).clearDiskCache()
            }
        }
        // Allows the next view to show the pickup dialog again.
        pickupDialogShown = false
        super.onDestroyView()
    }

    fun onDialogConfirmed() {
        viewModel.onReloadOrdersStatuses()
    }

    /**
     * While paused, the status bar is white with dark icons; onResume puts the screen's color
     * back.
     */
    override fun onPause() {
        FragmentExtensions.setStatusBarColor(this, R.color.white)
        FragmentExtensions.setLightStatusBar(this, true)
        super.onPause()
    }

    /**
     * Reapplies the background from the latest header; before any header arrives the value is null
     * and black_5 is used.
     */
    override fun onResume() {
        super.onResume()
        val header = viewModel.header.value
        updateBackground(header?.shopService)
        viewModel.onResumeView()
    }

    /**
     * The next start treats the bottom sheet as not placed yet.
     */
    override fun onStop() {
        bottomSheetShown = false
        super.onStop()
    }

    override fun onBack() {
        viewModel.onReloadOrdersStatuses()
    }

    /**
     * Binds the views first, then the adapters and listeners, and registers the LiveData observers
     * last, so each observer finds its views and adapters ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingStateHelper.bindViews(view)
        requireView().findViewById<PickupStatusView>(R.id.pickupStatusViewCatalog).hideErrorLayout()
        val resources = resources
        val logoImageView = requireView().findViewById<ImageView>(R.id.logoImageView)
        // The logo's insets are handled through a callback installed once the logo is attached to
        // the window.
        logoImageView.whenAttached(LogoInsetsCallback(resources, this))
        val storiesRecyclerView = requireView().findViewById<RecyclerView>(R.id.storiesRecyclerView)
        storiesRecyclerView.adapter = storiesFastAdapter
        storiesRecyclerView.addOnScrollListener(StoriesScrollListener(this))
        // Must run before the adapter is set on the RecyclerView, because RecyclerView does not
        // allow a change to stable ids once the adapter has observers.
        ordersFastAdapter.setHasStableIds(true)
        requireView().findViewById<RecyclerView>(R.id.categoryRecyclerView).adapter = categoryFastAdapter
        requireView().findViewById<RecyclerView>(R.id.ordersRecyclerView).adapter = ordersFastAdapter
        val categoryRecyclerView = requireView().findViewById<RecyclerView>(R.id.categoryRecyclerView)
        // The checker watches the category list for item visibility and reports through a callback
        // holding this fragment.
        categoryScrollHelper = RecyclerViewItemVisibilityChecker(categoryRecyclerView, CategoryVisibilityCallback(this))
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
            .setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { scrollView, _, _, _, _ ->
                onScrollChanged(scrollView)
            })
        val compilationRecyclerView = requireView().findViewById<RecyclerView>(R.id.compilationRecyclerView)
        compilationRecyclerView.adapter = compilationFastAdapter
        compilationRecyclerView.addOnScrollListener(CompilationScrollListener(this))
        // Search taps go to onRefreshClick, which reports onAddressEditDismissed.
        requireView().findViewById<MockPanelHeaderSearchView>(R.id.searchView).setOnClickListener { onRefreshClick() }
        val editClickListener = View.OnClickListener { onRetryClick() }
        requireView().findViewById<TextView>(R.id.serviceTextView).setOnClickListener(editClickListener)
        requireView().findViewById<ImageView>(R.id.arrowImageView).setOnClickListener(editClickListener)
        requireView().findViewById<TextView>(R.id.addressTextView).setOnClickListener(editClickListener)
        requireView().findViewById<ImageView>(R.id.logoImageView).setOnClickListener(editClickListener)
        requireView().findViewById<PickupAvailableView>(R.id.pickupView).findViewById<ImageView>(R.id.closeImageView)
            .setOnClickListener { onBottomSheetCloseClick() }

        val catalogViewModel = viewModel
        catalogViewModel.screenState.observe(viewLifecycleOwner) { state ->
            loadingStateHelper.state = state
        }
        catalogViewModel.header.observe(viewLifecycleOwner, ::handleHeader)
        // The pair holds the state first and the work time second; the listener and work time are
        // assigned before the state.
        catalogViewModel.shopWorkStatusLiveData.observe(viewLifecycleOwner) { status ->
            val statusView = requireView().findViewById<ServiceStatusView>(R.id.statusView)
            statusView.onStatusChangedListener = { state, title, description -> viewModel.onShopStatusShown(state, title, description) }
            statusView.workTime = status.second
            statusView.state = status.first
        }
        catalogViewModel.categoriesPublicLiveData.observe(viewLifecycleOwner) { list ->
            categoryItemAdapter.set(list)
            requireView().findViewById<TextView>(R.id.catalogText).isVisible = list.isNotEmpty()
            // Waits for the list to lay out the new items, then resets and rechecks visibility so
            // the checker counts the new items instead of the old ones.
            requireView().findViewById<RecyclerView>(R.id.categoryRecyclerView).doOnLayout {
                val scrollHelper = categoryScrollHelper
                if (scrollHelper != null) {
                    scrollHelper.reset()
                    scrollHelper.check()
                }
            }
        }
        // Null emissions leave the compilation list as it is.
        catalogViewModel.categoryItemsSourcePublic.observe(viewLifecycleOwner) { list ->
            if (list != null) {
                compilationItemAdapter.set(list)
            }
        }
        catalogViewModel.orderStatusPublicLiveData.observe(viewLifecycleOwner) { list ->
            ordersItemAdapter.set(list)
        }
        catalogViewModel.categoryItemsPublicLiveData.observe(viewLifecycleOwner) { list ->
            if (list != null) {
                // An empty list hides the stories row but keeps the old items in the adapter; a
                // non-empty list shows the row again.
                if (list.isEmpty()) {
                    requireView().findViewById<RecyclerView>(R.id.storiesRecyclerView).isVisible = false
                } else {
                    storiesItemAdapter.set(list)
                    requireView().findViewById<RecyclerView>(R.id.storiesRecyclerView).isVisible = true
                    viewModel.onCategoriesScreenShown()
                }
            }
        }
        // Each selected category opens a product list that replaces this screen in the content
        // container.
        catalogViewModel.selectedCategoryEventsPublic.observe(viewLifecycleOwner) { selectedCategory ->
            openProductList(selectedCategory)
        }
        // A subcategory selection opens the nested category screen; its category travels in the
        // "SELECTED_CATEGORY" argument.
        catalogViewModel.selectedSubcategoryEventsPublic.observe(viewLifecycleOwner) { selectedCategory ->
            val fragment: Fragment = CatalogNestedCategoriesFragment()
            fragment.arguments = bundleOf("SELECTED_CATEGORY" to selectedCategory)
            val transaction = FragmentUtils.hostFragmentManager(this).beginTransaction()
            transaction.setCustomAnimations(0, 0)
            FragmentUtils.prepareTransition(this)
            transaction.replace(R.id.fragmentContainerView, fragment, null)
            transaction.addToBackStack(null)
            transaction.commit()
        }
        catalogViewModel.openSearchEvent.observe(viewLifecycleOwner) { _: Unit? ->
            val fragment = ProductListSearchFragment()
            val transaction = FragmentUtils.hostFragmentManager(this).beginTransaction()
            transaction.setCustomAnimations(0, 0)
            FragmentUtils.prepareTransition(this)
            transaction.replace(R.id.fragmentContainerView, fragment, null)
            transaction.addToBackStack(null)
            transaction.commit()
        }
        // Shows the store unavailable dialog with this fragment as its target, replacing any
        // earlier one under the same tag.
        catalogViewModel.addressErrorEventsPublic.observe(viewLifecycleOwner) { _: Unit? ->
            replaceFragmentWithTarget(StoreUnavailableDialogFragment(), "store_is_unavailable_dialog_tag", 1)
        }
        catalogViewModel.addressEventsPublic.observe(viewLifecycleOwner) { _: Unit? ->
            featureOwner.onRetry()
        }
        // A product link carries the product's code, which the card looks up by code.
        catalogViewModel.productEventsPublic.observe(viewLifecycleOwner) { productCode ->
            replaceFragmentWithTarget(ProductDetailFragment.newPromoInstance(productCode), "PRODUCT_DETAIL_TAG", 1)
        }
        /* The link's shop-service code has no argument on the product card:
        catalogViewModel.productCategoryEventsPublic.observe(viewLifecycleOwner) { productCode ->
            replaceFragmentWithTarget(ProductDetailFragment.newInstanceForCode(productCode, null), "PRODUCT_DETAIL_TAG", 1)
        }
        */
        catalogViewModel.navigationEvents.observe(viewLifecycleOwner) { _: Unit? ->
            FragmentExtensions.relaunch(FragmentExtensions.activityOf(requireContext()))
        }
        // Dismisses only a DialogFragment that is still added; other fragment types and missing
        // tags are ignored.
        catalogViewModel.removeFragmentTag.observe(viewLifecycleOwner) { tag ->
            val fragment = FragmentUtils.hostFragmentManager(this).findFragmentByTag(tag)
            if (fragment != null && fragment is DialogFragment) {
                if (fragment.isAdded) {
                    fragment.dismiss()
                }
            }
        }
        catalogViewModel.compilationsVisible.observe(viewLifecycleOwner) { visible ->
            requireView().findViewById<TextView>(R.id.selectionTextView).isVisible = visible
            requireView().findViewById<RecyclerView>(R.id.compilationRecyclerView).isVisible = visible
        }
        catalogViewModel.addressWithErrorPublic.observe(viewLifecycleOwner) { availability ->
            updatePickupAvailability(availability.first, availability.second)
        }
        catalogViewModel.openOrderEventsPublic.observe(viewLifecycleOwner) { orderId ->
            showOrderDetails(orderId)
        }
        // The repay dialog lives in the child manager, and any old one under the same tag is
        // removed in the same transaction.
        catalogViewModel.repayEventsPublic.observe(viewLifecycleOwner) { repayData ->
            val dialog = ordersFeatureApi.createRepayDialog(repayData)
            val transaction = childFragmentManager.beginTransaction()
            val fragmentManager = childFragmentManager
            ordersFeatureApi.clearBackStack()
            val existingFragment = fragmentManager.findFragmentByTag("order_repay_dialog_fragment_tag")
            if (existingFragment != null) {
                transaction.remove(existingFragment)
            }
            ordersFeatureApi.clearBackStack()
            dialog.show(transaction, "order_repay_dialog_fragment_tag")
        }
        catalogViewModel.openReplacementEventsPublic.observe(viewLifecycleOwner) { orderId ->
            showEvneTro(orderId)
        }
        // Shows the empty-address prompt for the given type; any other type does nothing.
        catalogViewModel.addAddressEventsPublic.observe(viewLifecycleOwner) { addressType ->
            when (addressType) {
                DeliveryType.DELIVERY -> showDeliveryAddressNotSelected()
                DeliveryType.PICKUP -> showPickupAddressNotSelected()
                else -> Unit
            }
        }
        // DELIVERY opens the service editor without a target; PICKUP opens the store selector
        // under "address_list_tag".
        catalogViewModel.pickupEventsPublicAlias.observe(viewLifecycleOwner) { addressType ->
            when (addressType) {
                DeliveryType.DELIVERY -> replaceFragmentWithTarget(
                    selectServiceFeatureApi.navigator, "edit_service_tag", null
                )
                DeliveryType.PICKUP -> replaceFragment(addressSelectorFeatureApi.getStore(), "address_list_tag")
                else -> Unit
            }
        }
        // Downloads the image into Glide's caches ahead of time, so a later load of the same URL
        // can be served from them.
        catalogViewModel.preloadImageUrl.observe(viewLifecycleOwner) { url ->
            Glide.with(requireContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).preload()
        }
        // A null count is shown as 0 rather than hiding the notification.
        catalogViewModel.cteCount.observe(viewLifecycleOwner) { count ->
            if (count != null) {
                requireView().findViewById<CteNotificationView>(R.id.cteCatalogNotificationView)
                    .showText(R.string.catalog_additional_cte_text, count)
            } else {
                requireView().findViewById<CteNotificationView>(R.id.cteCatalogNotificationView)
                    .showText(R.string.catalog_additional_cte_text, 0L)
            }
        }
        // Every pickup state goes through handlePickupState, which also opens the pickup dialog
        // once per view.
        catalogViewModel.pickupStatePublicLiveData.observe(viewLifecycleOwner) { pickupState ->
            handlePickupState(pickupState)
        }
    }

    /**
     * When the stories dialog finishes, the view model handles removing the previous stories
     * fragment.
     */
    override fun onStoriesCompleted() {
        viewModel.removePrevStoriesFragment()
    }

    /**
     * Steps backward: position 0 closes the top stories dialog; otherwise it opens position - 1
     * and marks the current story as played.
     */
    override fun onBookmarkStory(position: Int, tag: String) {
        if (position == 0) {
            closeTopStories()
        } else {
            openStoryAt(position - 1, position)
        }
    }

    /**
     * Steps forward to position: past the end it closes the stories dialog; otherwise it opens
     * that story, marks position - 1 as played and moves it to the end.
     */
    override fun onShareStory(position: Int, tag: String) {
        if (position >= storiesFastAdapter.itemCount) {
            closeTopStories()
            return
        }
        val item = storiesFastAdapter.getItem(position) ?: return
        val storiesFragment = storiesFeatureApi.map(item.model) as DialogFragment
        showDialogTracked(storiesFragment, "STORIES_FRAGMENT_TAG" + item.model.id)
        // With no item before position, the reordering below is skipped.
        val previousItem = storiesFastAdapter.getItem(position - 1) ?: return
        previousItem.model.markAsPlayed()
        // The played story goes to the end of the list and positions are renumbered.
        val adapterItems = storiesItemAdapter.adapterItems
        // Example: items A, B, C, D and position 2 open C and mark B as played; the list becomes
        // A, C, D, B and the positions are renumbered 0 to 3.
        adapterItems.remove(previousItem)
        adapterItems.add(adapterItems.size, previousItem)
        adapterItems.forEachIndexed { index, storiesItem ->
            storiesItem.model.position = index
        }
        storiesItemAdapter.set(adapterItems)
    }

    /**
     * Injection runs before the listener search, so the lateinit dependencies are set before any
     * view callback uses them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        catalogComponent(this).inject(this)
        // Checks the target fragment first, then walks up the parent fragments, then the activity;
        // this fragment itself is never checked.
        var listener: CardFactory.Listener? = targetFragment as? CardFactory.Listener
        if (listener == null) {
            var found: CardFactory.Listener? = null
            var fragment: Fragment = this
            // Each pass moves one parent up; at the root fragment the activity is the last
            // candidate, and the walk stops at the first fragment that implements the listener.
            while (true) {
                if (fragment.parentFragment == null) {
                    found = activity as? CardFactory.Listener
                    break
                }
                fragment = fragment.requireParentFragment()
                if (fragment is CardFactory.Listener) {
                    found = fragment
                    break
                }
            }
            // If nothing implements CardFactory.Listener, attaching fails right away instead of
            // later, when featureOwner is first used.
            if (found == null) {
                throw IllegalStateException(
                    "Nor targetFragment, neither parentFragment (or activity) implements listener " +
                        CardFactory.Listener::class.java.simpleName
                )
            }
            listener = found
        }
        featureOwner = listener
    }

    /**
     * Steps forward: the last position closes the stories dialog; otherwise it opens position + 1
     * and marks the current story as played.
     */
    override fun onLikeStory(position: Int, tag: String) {
        if (position == storiesFastAdapter.itemCount - 1) {
            closeTopStories()
        } else {
            openStoryAt(position + 1, position)
        }
    }

    companion object {
        /**
         * 28 dp converted to pixels once; adjustBottomSheet adds it to the logo's bottom edge to
         * get targetY.
         */
        private val statusBarOffset = dpToPxRounded(28)
    }
}
