package ru.sysavik.client.orders_impl.ui.order_details.view

import app.host.MainScreenHost
import fragments.FragmentUtils
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.dialog3.ViewModelBottomSheetFragment
import com.google.android.material.button.MaterialButton
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.items.AbstractItem
import ui.util.formatOrderDeliveryDate
import ui.util.formatOrderDeliveryDefault
import ui.util.formatTimeSlot
import ui.util.formatWithPattern
import app.factory.OrderDetailsViewModel
import app.dialog2.DialogHelper
import keyboard.hideKeyboard
import extensions.moneyRub
import extensions.ordersComponent
import dialogutil.showSafely
import app.viewmodel.InjectingViewModelFactory
import javax.inject.Inject
import kotlinx.android.synthetic.main.orders_fragment_order_details.*
import content.ContentStateViews
import app.orders.navigation.OrdersNavigator.OrdersListener
import ru.sysavik.client.entity.Order.OrderStatus2 as OrderStatus
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R

class OrderDetailsFragment : ViewModelBottomSheetFragment<OrderDetailsViewModel>(
    OrderDetailsViewModel::class, R.layout.orders_fragment_order_details) {

    companion object {
        const val DEFAULT_VALUE = 0
    }
    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory
    @Inject
    internal lateinit var profileFeatureApi: MainScreenHost
    private lateinit var owner: OrdersListener
    private val itemAdapter: ItemAdapter<AbstractItem<*>> = ItemAdapter()
    private val fastAdapter = FastAdapter.with(itemAdapter)
    private val loadingState = ContentStateViews(
        listOf(R.id.scrollView),
        listOf(R.id.progressLinearLayout))

    /**
     * Passes the "deeplink" extra to the view model on each matching broadcast; the extra may be
     * null.
     */
    private val reloadOrderDetailsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val deeplink = intent.getStringExtra("deeplink")
            viewModel.onReloadOrderDetails(deeplink)
        }
    }

    /**
     * Held in a field so the same listener instance added in onResume can be removed in onPause.
     */
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener { updateToolbarOnScroll() }

    private fun dismissNotificationsRequest() {
        viewModel.onCloseEnableNotificationsRequest()
    }

    private fun obtainViewModel() {
        viewModel
    }

    /**
     * Created on first use and then reused for every later show.
     */
    private val alertDialog: AlertDialog by lazy {
        DialogHelper.createDialog(
            fragment = this,
            title = R.string.orders_order_details_enable_alert_dialog_title,
            message = R.string.orders_order_details_enable_alert_dialog_message,
            positiveText = R.string.orders_order_details_enable_alert_dialog_positive,
            negativeText = R.string.orders_order_details_enable_alert_dialog_negative,
            positiveOnClickListener = View.OnClickListener { obtainViewModel() },
            negativeOnClickListener = View.OnClickListener { dismissNotificationsRequest() }
        )
    }

    private fun showEnableNotificationsDialog() {
        viewModel.onChatClick()
        alertDialog.showSafely()
    }

    private fun openSupportChat() {
        viewModel.onPhoneClick()

        // The controller is taken before reset() so the instance shown below is the one obtained
        // here.
        val controller = profileFeatureApi.uiController
        profileFeatureApi.reset()
        val transaction = FragmentUtils.hostFragmentManager(this).beginTransaction()
        // Any support fragment already under this tag is removed in the same transaction, so at
        // most one is shown.
        FragmentUtils.hostFragmentManager(this).findFragmentByTag("support_fragment_tag")
            ?.let(transaction::remove)
        controller.show(transaction, "support_fragment_tag")
    }

    private fun closeOrderDetails() {
        // The keyboard is hidden before dismissing, while the activity is still available.
        requireActivity().hideKeyboard(null)
        dismiss()
        // The listener is notified only after dismiss has been requested.
        owner.onCancel()
    }

    // Shows the status and order number in the toolbar once the header is scrolled away
    private fun updateToolbarOnScroll() {
        // Above 140 pixels of vertical scroll the toolbar shows the status text and order number;
        // at 140 or below both are cleared.
        if (scrollView.scrollY > 140) {
            titleTextView.text = statusTextView.text
            // The subtitle is set only once an order id has been emitted; before that it keeps its
            // previous text.
            viewModel.orderNumber.value?.let { subtitleTextView.text = getString(R.string.orders_order_details_order_number_prefix, it) }
        } else {
            titleTextView.text = ""
            subtitleTextView.text = ""
        }
    }

    /**
     * Unregistering here pairs with the registration in onViewCreated; the same context must be
     * used for both.
     */
    override fun onDetach() {
        requireContext().unregisterReceiver(reloadOrderDetailsReceiver)

        super.onDetach()
    }

    override fun onDestroyView() {
        loadingState.clearViews()

        super.onDestroyView()
    }

    override fun onPause() {
        scrollView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)

        super.onPause()
    }

    /**
     * The scroll listener is added only while resumed, so toolbar updates never run against a
     * paused fragment's views.
     */
    override fun onResume() {
        super.onResume()

        scrollView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        viewModel.onRepeatOrderClick()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadingState.bindViews(view)

        toolbar.apply {
            setNavigationOnClickListener { closeOrderDetails() }
            setOnMenuItemClickListener { showEnableNotificationsDialog(); true }
        }

        // The receiver is not exported, so only broadcasts from inside this app reach it; it is
        // unregistered in onDetach.
        ContextCompat.registerReceiver(
            requireContext(),
            reloadOrderDetailsReceiver,
            IntentFilter("ru.sysavik.client.action.UpdateFragment"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        orderProductsRecyclerView.adapter = fastAdapter

        helpButton.setOnClickListener { openSupportChat() }

        viewModel.contentState.observe(viewLifecycleOwner) { loadingState.state = it }
        viewModel.navigationEvent.observe(viewLifecycleOwner) {
            toolbar.title = it
            statusTextView.text = it
        }
        viewModel.statusTextRes.observe(viewLifecycleOwner) {
            val title: String = getString(it)
            toolbar.title = title
            statusTextView.text = title
        }
        viewModel.orderNumber.observe(viewLifecycleOwner) {
            toolbar.subtitle = getString(R.string.orders_order_details_order_number_prefix, it)
        }
        // Only the listed statuses change the order-number block; any other status leaves its
        // visibility as it was.
        viewModel.expressOrderHeader.observe(viewLifecycleOwner) { (status, shopService, orderNumber) ->
            when (status) {
                OrderStatus.CANCELED, OrderStatus.CANCELLED_REPLACEMENT, OrderStatus.ISSUED -> orderNumberLinearLayout.isVisible = false
                OrderStatus.DECORATED, OrderStatus.COLLECT,
                OrderStatus.CONTINUE_COLLECT, OrderStatus.READY_TO_ISSUE -> {
                    orderNumberLinearLayout.isVisible = true
                    orderNumberTitleTextView.text =
                        if (shopService is ShopService.Regular) {
                            getString(R.string.orders_order_number_title_name_number_at_information_desk)
                        } else {
                            getString(R.string.orders_order_number_title_name_number_at_checkout)
                        }
                    orderNumberTextView.text = orderNumber
                }
                else -> { }
            }
        }

        viewModel.orderDates.observe(viewLifecycleOwner) {
            dateTimeTextView.text = when (it.status) {
                // Delivered orders format the completion date; canceled ones use the cancellation
                // date.
                OrderStatus.DELIVERED -> formatOrderDeliveryDate(it.completedDate, it.status, it.completedDate, " ")
                OrderStatus.CANCELED, OrderStatus.CANCELLED_REPLACEMENT, OrderStatus.CANCELED_BY_HOLD_ERROR ->
                    formatOrderDeliveryDate(it.dateOrderCancel, it.status, it.dateOrderCancel, " ")
                OrderStatus.SEARCH_COURIER -> getString(R.string.catalog_search_courier_desc)
                OrderStatus.DECORATED, OrderStatus.COLLECT,
                OrderStatus.CONTINUE_COLLECT, OrderStatus.ON_THE_WAY,
                OrderStatus.RECONCILIATION_REPLACEMENTS, OrderStatus.ISSUED,
                OrderStatus.NOT_REDEEMED, OrderStatus.READY_TO_ISSUE,
                OrderStatus.HOLD_ERROR -> {
                    // Time slots take precedence; a null or empty list falls back to the plain
                    // promised date.
                    if (!it.timeSlots.isNullOrEmpty()) {
                        formatTimeSlot(
                            deliveryStart = it.promisedDateTime,
                            delivery = getString(R.string.orders_order_details_delivery_with_time_slots),
                            timeSlots = it.timeSlots,
                            deliveryEnd = it.promisedDateTime
                        )
                    } else formatOrderDeliveryDate(it.promisedDateTime, it.status, it.promisedDateTime, " ")
                }
            }
        }

        viewModel.expressOrderDates.observe(viewLifecycleOwner) {
                when (it.status) {
                    OrderStatus.DELIVERED, OrderStatus.ISSUED  -> dateTimeTextView.apply {
                        text = formatOrderDeliveryDefault(it.completedDate, it.status, it.completedDate)
                        isVisible = true
                    }
                    OrderStatus.CANCELED, OrderStatus.CANCELLED_REPLACEMENT, OrderStatus.CANCELED_BY_HOLD_ERROR,
                    OrderStatus.NOT_REDEEMED -> dateTimeTextView.apply {
                        text = formatOrderDeliveryDefault(it.dateOrderCancel, it.status, it.dateOrderCancel)
                        isVisible = true
                    }
                    OrderStatus.SEARCH_COURIER, OrderStatus.ON_THE_WAY,
                    OrderStatus.RECONCILIATION_REPLACEMENTS, OrderStatus.HOLD_ERROR -> {
                        // For these statuses the formatted value is computed but not assigned, so
                        // the text view keeps its current content.
                        formatOrderDeliveryDate(it.promisedDateTime, it.status, it.promisedDateTime, " ")
                    }
                    OrderStatus.DECORATED, OrderStatus.COLLECT, OrderStatus.CONTINUE_COLLECT -> dateTimeTextView.apply {
                        isVisible = true
                        // A missing start time slot shows the "no data" string instead.
                        text = getString(R.string.orders_order_details_start_pickup_time, it.startTimeSlot ?: getString(R.string.orders_order_no_data))
                    }
                    OrderStatus.READY_TO_ISSUE -> dateTimeTextView.isVisible = false
                    else -> { }
                }
            }

        viewModel.expressReadyTime.observe(viewLifecycleOwner) { (status, endStorageTime) ->
            when (status) {
                OrderStatus.DECORATED, OrderStatus.COLLECT, OrderStatus.CONTINUE_COLLECT,
                OrderStatus.READY_TO_ISSUE -> dateTimeDescriptionTextView.apply {
                    text = getString(R.string.orders_order_details_end_storage_time_pickup, endStorageTime)
                    isVisible = true
                }
                else -> dateTimeDescriptionTextView.isVisible = false
            }
        }

        viewModel.orderInfoEvent.observe(viewLifecycleOwner) { (orderId, status, date) ->
            val orderDateTimeFormat = getString(R.string.orders_order_details_date_time_format)
            val dateTime: String? = date?.formatWithPattern(orderDateTimeFormat)
            val title = getString(R.string.orders_order_details_order_number_prefix, orderId)
            // Null parts are dropped before joining. For example, order "123" with a null status
            // and a date gives "<prefix 123>, <date>".
            val formattedText = listOfNotNull(title, status, dateTime).joinToString(", ")
            orderDetailsTextView.text = formattedText
        }
        viewModel.deliveryAddress.observe(viewLifecycleOwner) { addressTextView.text = it }
        viewModel.shopInfo.observe(viewLifecycleOwner) { (service, shippingAddress) ->
            addressTitleTextView.isVisible = true
            shopNameTextView.apply {
                // The shop name is visible only when a service is present; Regular and Express
                // pass an empty name into the format.
                isVisible = service != null
                text = getString(
                    R.string.orders_order_details_shop_format,
                    if (service is ShopService.Regular ||
                        service is ShopService.Express) "" else service?.serviceName.orEmpty()
                )
            }
            addressTextView.text = shippingAddress
        }
        viewModel.addressDetails.observe(viewLifecycleOwner) { addressDescriptionTextView.text = it }
        viewModel.totalPrice.observe(viewLifecycleOwner) { totalSumTextView.text = it.moneyRub() }
        viewModel.bonusPoints.observe(viewLifecycleOwner) { bonusPointsView.bindBonusPoints(it) }
        viewModel.discount.observe(viewLifecycleOwner) { (price, isFree) ->
            if (isFree) {
                deliverySumTextView.isVisible = false
                deliveryTitleTextView.isVisible = false
            } else deliverySumTextView.text = price.moneyRub()
        }
        viewModel.deliveryPrice.observe(viewLifecycleOwner) {
            when (it) {
                // Only an exact 0.0 hides the discount row; after that it stays hidden even if a
                // non-zero value arrives later.
                0.0 -> {
                    discountTextView.isVisible = false
                    discountTitleTextView.isVisible = false
                }
                else -> discountTextView.text = it.moneyRub()
            }
        }
        viewModel.productsCount.observe(viewLifecycleOwner) {
            // The count is passed twice: once to select the plural form and once as the format
            // argument.
            productsCountTextView.text = resources.getQuantityString(R.plurals.orders_order_checkout_products_count, it, it)
        }
        viewModel.goodsPrice.observe(viewLifecycleOwner) { sumTextView.text = it.moneyRub() }
        viewModel.statusColorRes.observe(viewLifecycleOwner) {
            // The emitted value is used as a color resource id.
            statusTextView.setTextColor(ContextCompat.getColor(requireContext(), it))
        }
        viewModel.paymentMethod.observe(viewLifecycleOwner) {
            paymentTypeTextView.text = it
            paymentGroup.isVisible = true
        }

        viewModel.productItems.observe(viewLifecycleOwner) { itemAdapter.set(it) }
        viewModel.isEnableNotificationsRequestVisible.observe(viewLifecycleOwner) {
            enableNotificationsLayout.apply {
                isVisible = it
                if (it) {
                    // Click listeners are attached only while the layout is shown; a false value
                    // leaves earlier listeners in place.
                    findViewById<MaterialButton>(R.id.enableNotificationsButton).setOnClickListener { showEnableNotificationsDialog() }
                    findViewById<ImageView>(R.id.closeImageView).setOnClickListener { dismissNotificationsRequest() }
                }
            }
        }
        /* The app review chain (J95) is not in the build yet.
        viewModel.isAppReviewVisible.observe(viewLifecycleOwner) {
            if (it) {
                val reviewDialog = OrdersAppReviewDialog()
                val transaction = parentFragmentManager.beginTransaction()
                // An existing review dialog under the same tag is removed in the same transaction,
                // so repeated true emissions show one dialog.
                parentFragmentManager.findFragmentByTag("app_review_dialog_tag")
                    ?.let(transaction::remove)
                reviewDialog.setTargetFragment(this, 1)
                reviewDialog.show(transaction, "app_review_dialog_tag")
            }
        }
        */
    }

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    override fun dismissDialog() {
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Injection runs here, before any injected field is read in view setup or the lifecycle
        // callbacks that follow.
        ordersComponent().injectOrderDetailsFragment(this)

        // Prefers the target fragment, then the nearest ancestor fragment implementing
        // OrdersListener, then the activity; if none matches, attaching fails with an exception.
        owner = targetFragment as? OrdersListener ?: run {
            var fragment: Fragment? = this
            var listener: OrdersListener? = null
            // Walks up the parent chain and stops at the first ancestor implementing
            // OrdersListener, so a closer match wins over one higher up.
            while (fragment?.parentFragment != null) {
                fragment = fragment.requireParentFragment()
                if (fragment is OrdersListener) {
                    listener = fragment
                    break
                }
            }
            listener ?: (activity as? OrdersListener) ?: error(
                "Nor targetFragment, neither parentFragment (or activity) implements listener " +
                        OrdersListener::class.java
            )
        }
    }
}
