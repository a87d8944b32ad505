/*
 * Shows the user's orders in a RecyclerView and connects its views to OrdersViewModel. onAttach
 * injects dependencies and finds the listener that receives refresh and confirm callbacks.
 * onViewCreated binds the state views, registers a broadcast receiver, sets up the adapter,
 * spacing and scroll tracking, and observes the view model. User actions such as item clicks,
 * swipe-to-refresh, scrolling and retry go to the view model. Its events come back as list
 * updates, snackbars, dialogs shown by tag, and listener calls. onDestroyView undoes the
 * view-bound setup, using isReceiverRegistered to pair registration with unregistration.
 */
package ru.sysavik.client.orders_impl.ui.orders.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter2.OrderItem
import app.orders.navigation.OrdersNavigator
import app.viewmodel.InjectingViewModelFactory
import app.viewmodel.factory.OrdersViewModel
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.select.getSelectExtension
import content.ContentStateViews
import core.base.BaseFragment
import fragments.FragmentUtils
import extensions.ordersComponent
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.orders_fragment_orders.*
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.core_ui.view.error.GlobalErrorNetworkView
import ru.sysavik.express.android.R
import snackbar.createWarningSnackbar
import ui.spacing.SpacingItemDecoration
import webview.WebNavigator

/**
 * The base class gets the view model class and the layout. Implementing WebNavigator.BackListener
 * lets the web navigator call onBack.
 */
class OrdersFragment : BaseFragment<OrdersViewModel>(OrdersViewModel::class, R.layout.orders_fragment_orders),
    WebNavigator.BackListener {

    /**
     * Set by injectOrdersFragment in onAttach and handed to the base class through
     * createViewModelFactory.
     */
    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    /**
     * Builds the product replacement page for an order number in the
     * replacementOrderNumberLiveData observer.
     */
    @Inject
    lateinit var evneTroFeatureApi: WebNavigator

    /**
     * Lazy, so the application component is read on first use, when requireActivity can succeed
     * because the fragment is attached.
     */
    private val navigator by lazy {
        (requireActivity().applicationContext as AppProviderHolder).appComponent.ordersFeatureApi
    }
    /**
     * Assigned in onAttach. It is used only by the refresh and hide-error observers, so it is
     * always set before they can fire.
     */
    private lateinit var owner: OrdersNavigator.OrdersListener
    /**
     * The ids are the content, progress and empty layouts. The views are bound in onViewCreated,
     * switched by loadingStateLiveData and released in onDestroyView.
     */
    private val contentStateViews = ContentStateViews(
        listOf(R.id.ordersRecyclerView),
        listOf(R.id.progressLinearLayout),
        listOf(R.id.emptyOrderLayout)
    )
    /**
     * Each ordersList emission replaces the whole item list through set().
     */
    private val itemAdapter = ItemAdapter<OrderItem>()
    private val fastAdapter = FastAdapter.with(itemAdapter).apply {
        // Returning true marks the click as consumed.
        onClickListener = { _, _, item, _ ->
            viewModel.onOrderClicked(item)
            true
        }
    }

    // Reloads the orders when the app broadcasts a fragment update
    private val reloadOrdersReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // getStringExtra returns null when the intent has no "deeplink" extra, and that null
            // is passed on as is.
            viewModel.handleDeepLinkUrl(intent.getStringExtra("deeplink"))
        }
    }
    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this flag gates the call in onDestroyView.
     */
    private var isReceiverRegistered = false

    /**
     * Any error routed here only reveals the network error view; RetryListener hides it again.
     */
    override fun handleError(e: Throwable) {
        globalErrorNetworkView.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        contentStateViews.clearViews()
        // Detaching the adapter stops the destroyed RecyclerView from staying referenced by
        // fastAdapter, which lives as long as the fragment.
        ordersRecyclerView.adapter = null
        if (isReceiverRegistered) {
            requireContext().unregisterReceiver(reloadOrdersReceiver)
            isReceiverRegistered = false
        }
        super.onDestroyView()
    }

    /**
     * Called by the web navigator on back navigation; it reloads the list.
     */
    override fun onBack() {
        viewModel.reloadOrders()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onScreenResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentStateViews.bindViews(view)
        globalErrorNetworkView.setListener(RetryListener(globalErrorNetworkView, this))
        // The receiver is registered once per view and unregistered in onDestroyView.
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching it.
        ContextCompat.registerReceiver(
            requireContext(),
            reloadOrdersReceiver,
            IntentFilter("ru.sysavik.client.action.UpdateFragment"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        isReceiverRegistered = true
        // toInt truncates the pixel value, for example 16.8 becomes 16.
        collapsingToolbar.setExpandedTitleMarginStart(resources.getDimension(R.dimen.expanded_title_margin).toInt())
        collapsingToolbar.setExpandedTitleMarginEnd(resources.getDimension(R.dimen.expanded_title_margin).toInt())
        // RecyclerView throws IllegalStateException if stable ids change while the adapter has
        // observers, so this must run before the adapter is attached.
        fastAdapter.setHasStableIds(true)
        val list = ordersRecyclerView
        list.adapter = fastAdapter
        // Both margins come from one dimension. roundToInt rounds to the nearest pixel, so 10.5
        // becomes 11.
        val verticalMargin = list.resources.getDimension(R.dimen.order_vertical_horizontal_margin).roundToInt()
        val horizontalMargin = list.resources.getDimension(R.dimen.order_vertical_horizontal_margin).roundToInt()
        list.addItemDecoration(SpacingItemDecoration(verticalMargin, horizontalMargin, horizontalMargin, verticalMargin, horizontalMargin, verticalMargin))
        list.addOnScrollListener(OrdersScrollListener(list, this))
        swipeLayout.setOnRefreshListener { viewModel.reloadOrders() }
        openCatalogButton.setOnClickListener { viewModel.onErrorRetry() }
        with(viewModel) {
            loadingStateLiveData.observe(viewLifecycleOwner) { contentStateViews.state = it }
            // Unlike set(), itemAdapter keeps no earlier items.
            ordersList.observe(viewLifecycleOwner) { itemsList -> itemAdapter.set(itemsList) }
            // Each refresh event tells the listener onChanged(false).
            refreshLiveData.observe(viewLifecycleOwner) { owner.onChanged(false) }
            // Any existing dialog with the tag is removed in the same transaction that shows the
            // new page, so at most one copy stays attached.
            replacementOrderNumberLiveData.observe(viewLifecycleOwner) { orderId ->
                val transaction = childFragmentManager.beginTransaction()
                val fragmentManager = childFragmentManager
                evneTroFeatureApi.getTag()
                val fragment = fragmentManager.findFragmentByTag("orders_fragment_products_replacement_tag")
                if (fragment != null) {
                    transaction.remove(fragment)
                }
                val findPage = evneTroFeatureApi.findPage(orderId)
                findPage.show(transaction, "orders_fragment_products_replacement_tag")
            }
            // Stops the swipe spinner once a page has loaded, whether it was started by a swipe or
            // not.
            pageLoadedLiveData.observe(viewLifecycleOwner) { swipeLayout.isRefreshing = false }
            stateInvalidatedEvent.observe(viewLifecycleOwner) {
                createWarningSnackbar(requireView(), getString(R.string.orders_load_orders_error)) {}.show()
            }
            pendingActionEvent.observe(viewLifecycleOwner) {
                createWarningSnackbar(requireView(), getString(R.string.orders_internal_server_error)).show()
            }
            orderNumberEvent.observe(viewLifecycleOwner) { showOrderDetails(it) }
            hideErrorLiveData.observe(viewLifecycleOwner) { owner.onConfirm() }
            // Clears every selection held by the FastAdapter select extension.
            selectionClearLiveData.observe(viewLifecycleOwner) { fastAdapter.getSelectExtension().deselect() }
            deepLinkLiveData.observe(viewLifecycleOwner) { showRepayDialog(it) }
        }
    }

    /**
     * Shows the details dialog through the host fragment manager from FragmentUtils instead of
     * this fragment's child manager. It uses the same remove-then-show pattern by tag.
     */
    private fun showOrderDetails(orderId: String) {
        val transaction = FragmentUtils.hostFragmentManager(this).beginTransaction()
        val fragmentManager = FragmentUtils.hostFragmentManager(this)
        navigator.navigateBack()
        val fragment = fragmentManager.findFragmentByTag("order_details_dialog_fragment_tag")
        if (fragment != null) {
            transaction.remove(fragment)
        }
        val dialog = OrdersNavigator.OrderDetailsScreenFactory.createOrderDetailsScreen(navigator, orderId)
        navigator.navigateBack()
        dialog.show(transaction, "order_details_dialog_fragment_tag")
    }

    /**
     * Unlike order details, the repay dialog lives in the child fragment manager, so it is tied to
     * this fragment.
     */
    private fun showRepayDialog(data: OrdersNavigator.RepayDialogData) {
        val dialog = navigator.createRepayDialog(data)
        val transaction = childFragmentManager.beginTransaction()
        val fragmentManager = childFragmentManager
        navigator.clearBackStack()
        val fragment = fragmentManager.findFragmentByTag("order_repay_dialog_fragment_tag")
        if (fragment != null) {
            transaction.remove(fragment)
        }
        navigator.clearBackStack()
        dialog.show(transaction, "order_repay_dialog_fragment_tag")
    }

    /**
     * Injection runs first so the fields are ready. The listener is then resolved in order:
     * targetFragment, then the nearest ancestor that implements it, then the activity. For
     * example, if this fragment sits in A inside B and only B implements it, the loop moves to A,
     * then to B, and stops.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ordersComponent().injectOrdersFragment(this)
        owner = (targetFragment as? OrdersNavigator.OrdersListener) ?: run {
            // Walk up the parent fragments, falling back to the activity
            var listener: OrdersNavigator.OrdersListener? = null
            var fragment: Fragment = this
            while (true) {
                // The top of the fragment tree has been reached, so only the activity is left to
                // check.
                if (fragment.parentFragment == null) {
                    listener = activity as? OrdersNavigator.OrdersListener
                    break
                }
                fragment = fragment.requireParentFragment()
                if (fragment is OrdersNavigator.OrdersListener) {
                    listener = fragment
                    break
                }
            }
            // Failing here makes attach throw, rather than failing later on the first listener
            // call.
            listener ?: throw IllegalStateException(
                "Nor targetFragment, neither parentFragment (or activity) implements listener " +
                    OrdersNavigator.OrdersListener::class.java
            )
        }
    }

    override fun createViewModelFactory(): InjectingViewModelFactory {
        return abstractViewModelFactory
    }

    /**
     * Sets the error view to INVISIBLE, which keeps its layout space, then reloads the orders.
     */
    class RetryListener(
        private val view: GlobalErrorNetworkView,
        private val fragment: OrdersFragment
    ) : GlobalErrorNetworkView.Listener {

        override fun retry() {
            view.visibility = View.INVISIBLE
            fragment.viewModel.reloadOrders()
        }
    }

    class OrdersScrollListener internal constructor(
        private val recyclerView: RecyclerView,
        private val ordersFragment: OrdersFragment
    ) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Only downward scrolls (dy greater than 0) are reported.
            if (dy > 0) {
                val childCount = (this.recyclerView.layoutManager as LinearLayoutManager).childCount
                val firstVisiblePosition = (this.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                // Reports the first visible position plus the visible child count. For example,
                // first visible 12 with 5 children gives 17, about one past the last visible item.
                // Both casts need a LinearLayoutManager.
                ordersFragment.viewModel.onItemsObserved(childCount + firstVisiblePosition)
            }
        }
    }
}
