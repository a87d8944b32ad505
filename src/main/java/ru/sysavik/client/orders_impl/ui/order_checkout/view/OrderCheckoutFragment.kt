/*
 * Runs the checkout dialog. Its fields and pickers push user input into OrderCheckoutViewModel,
 * and observers on that view model's live data redraw the form, show errors and open the
 * payment-link dialog. Once an order exists, the observers replace this dialog with the order's
 * details. The component is injected in onAttach and the view model is built in onCreate, so both
 * exist before onViewCreated wires the views. Pickers open as child dialogs and answer through the
 * listener interfaces this class implements, each of which forwards to the view model.
 */
package ru.sysavik.client.orders_impl.ui.order_checkout.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import app.checkout.DeliveryInterval
import app.checkout.PickupInterval
import app.checkout.viewmodel.OrderCheckoutViewModel
import app.delivery.DeliveryTimeDialogFragment
import app.orders.navigation.OrdersNavigator
import app.orders.pickup.ChangePickupTimeDialog
import app.orders2.OrdersRepayFragment
import app.pickuptime.PickupTimeFragment
import app.viewmodel.InjectingViewModelFactory
import extensions.ordersComponent
import formatting.formatPrice
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.sysavik.client.core_ui.view.BonusPointsView
import ru.sysavik.client.core_ui.view.PayButton
import ru.sysavik.client.core_ui.view.SelectView
import ru.sysavik.express.android.R
import order.status.ReplacementOption
import replacement2.ReplacementOptionsFragment
import snackbar.createWarningSnackbar
import payment.PaymentMethod
import ru.sysavik.client.orders_impl.ui.order_checkout.view.dialogs.payment_method.view.PaymentMethodSelectDialogFragment

/**
 * Checkout of the cart: recipient, comment, delivery slot, contactless delivery, payment and the
 * order's total; the pay button places the order, and an order paid online opens its payment link.
 */
class OrderCheckoutFragment : DialogFragment(R.layout.orders_order_checkout_fragment),
    DeliveryTimeDialogFragment.Listener, PickupTimeFragment.Listener, ReplacementOptionsFragment.ReplacementListener,
    PaymentMethodSelectDialogFragment.Owner, ChangePickupTimeDialog.PickupTimeListener {

    companion object {
        const val DEFAULT_INDEX = -1
        private const val REPAY_DIALOG_TAG = "order_repay_dialog_fragment_tag"
        private const val ORDER_DETAILS_TAG = "order_details_dialog_fragment_tag"
        private const val DELIVERY_TIME_TAG = "delivery_time_dialog_fragment_tag"
        private const val PICKUP_TIME_TAG = "pickup_time_dialog_fragment_tag"
        private const val REPLACEMENT_OPTIONS_TAG = "replacement_options_dialog_fragment_tag"
        private const val PAYMENT_METHOD_TAG = "payment_method_dialog_fragment_tag"
        private const val CHANGE_PICKUP_TIME_TAG = "change_pickup_time_dialog_fragment_tag"

        /**
         * A static entry point for restarting payment from outside the fragment; viewModel must
         * already be set in onCreate, or the lateinit access throws.
         */
        @JvmStatic
        fun onPaymentRetryClick(fragment: OrderCheckoutFragment) {
            fragment.viewModel.onPaymentRetryClick()
        }
    }

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    @Inject
    lateinit var ordersFeatureApi: OrdersNavigator

    lateinit var viewModel: OrderCheckoutViewModel

    /**
     * A full-screen dialog theme, so checkout covers the screen instead of floating.
     */
    override fun getTheme(): Int = R.style.Dialog_FullScreen

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs after super.onAttach and before onCreate, because onCreate needs the injected
        // factory already set.
        ordersComponent().injectOrderCheckoutFragment(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance with the fragment's arguments passed through. Any use
        // of viewModel before this line throws UninitializedPropertyAccessException.
        viewModel = abstractViewModelFactory.create(OrderCheckoutViewModel::class, this, arguments)
    }

    fun dismissOnBack() {
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val name = view.findViewById<EditText>(R.id.nameEditText)
        val phone = view.findViewById<EditText>(R.id.phoneEditText)
        val email = view.findViewById<EditText>(R.id.emailEditText)
        val comment = view.findViewById<EditText>(R.id.commentEditText)
        val timeSelectView = view.findViewById<SelectView>(R.id.timeSelectView)
        view.findViewById<View>(R.id.checkoutCloseButton).setOnClickListener(OrderCheckoutClickListener(this, 1))
        view.findViewById<View>(R.id.retryPaymentTextView).setOnClickListener(OrderCheckoutClickListener(this, 0))
        view.findViewById<CheckBox>(R.id.contactlessCheckBox).setOnCheckedChangeListener { _, checked -> CheckoutBooleanCallback(this)(checked) }
        view.findViewById<PayButton>(R.id.payButton).setOnClickListener { viewModel.onPayClick() }
        comment.setOnEditorActionListener { textView, _, _ -> CheckoutViewCallback(this)(textView); true }
        timeSelectView.setOnClickListener { showIntervals() }
        view.findViewById<SelectView>(R.id.replacementSelectView).setOnClickListener { showReplacementOptions() }
        view.findViewById<SelectView>(R.id.paymentMethodSelectView).text = getString(R.string.orders_order_checkout_card_online)
        view.findViewById<SelectView>(R.id.paymentMethodSelectView).setOnClickListener { showPaymentMethods() }
        // Bound once from the cart the view model holds; the value is not observed, so it stays as
        // it was when the view was created.
        view.findViewById<BonusPointsView>(R.id.bonusPointsView).bindBonusPoints(viewModel.cartData.bonusPointsPair)
        // Pickup is ordered for a pickup time, with no contactless delivery.
        if (viewModel.isPickup) timeSelectView.hint = getString(R.string.orders_pickup_time_title)
        view.findViewById<CheckBox>(R.id.contactlessCheckBox).isVisible = !viewModel.isPickup

        with(viewModel) {
            recipient.observe(viewLifecycleOwner) { (recipientName, recipientPhone, recipientEmail) ->
                name.setText(recipientName)
                phone.setText(recipientPhone)
                email.setText(recipientEmail)
                // The fields are filled before the watchers are attached, so the recipient's
                // initial values are not reported back as user edits.
                bindTextChanges(name, phone, email, comment)
            }
            // Both this observer and the next write the same select view: delivery fills it from
            // selectedInterval, and pickup fills it from selectedPickup.
            selectedInterval.observe(viewLifecycleOwner) { timeSelectView.text = intervalText(it) }
            selectedPickup.observe(viewLifecycleOwner) { timeSelectView.text = pickupText(it) }
            paymentMethod.observe(viewLifecycleOwner) { view.findViewById<SelectView>(R.id.paymentMethodSelectView).text = it.displayDescription }
            replacementOption.observe(viewLifecycleOwner) { view.findViewById<SelectView>(R.id.replacementSelectView).text = it.title }
            // The total is the discounted cart price plus the delivery price: 1500.0 + 199.0 shows
            // the formatted 1699.0 inside the total string.
            deliveryPrice.observe(viewLifecycleOwner) {
                view.findViewById<TextView>(R.id.totalTextView).text =
                    getString(R.string.orders_order_checkout_total, (cartData.priceWithDiscount + it).formatPrice())
            }
            // Launched in the fragment's lifecycleScope, so the coroutine is cancelled when the
            // fragment is destroyed.
            paymentKind.observe(viewLifecycleOwner) { lifecycleScope.launch { PayButtonCoroutine(it) } }
            isLoading.observe(viewLifecycleOwner) { view.findViewById<PayButton>(R.id.payButton).isLoading = it }
            nameError.observe(viewLifecycleOwner) { name.error = if (it) getString(R.string.orders_order_checkout_name_error) else null }
            emailError.observe(viewLifecycleOwner) { email.error = if (it) getString(R.string.orders_order_checkout_email_error) else null }
            // Marks the time field on every emission; onTimeSelected and onPickupTimeSelected
            // clear the mark again.
            slotError.observe(viewLifecycleOwner) { timeSelectView.isVisibleError = true }
            // The retry link stays hidden until the first payment link arrives.
            payByLink.observe(viewLifecycleOwner) { data ->
                view.findViewById<View>(R.id.retryPaymentTextView).isVisible = true
                val repay = ordersFeatureApi.createRepayDialog(data)
                // Once paid, the order is placed as one paid on delivery is.
                repay.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_CREATE) {
                        // The repay dialog's view model is reachable only once that dialog is
                        // created, so the success observer is attached at ON_CREATE. Success sets
                        // orderCreated to the order id converted to Int, which leads into the same
                        // details-and-dismiss path as an order placed directly.
                        OrdersRepayFragment.viewModelOf(repay).success.observe(repay) { orderCreated.value = data.orderId.toInt() }
                    }
                })
                // Shown in the child manager, so its lifetime is bound to this dialog.
                repay.show(childFragmentManager, REPAY_DIALOG_TAG)
            }
            // A refused order: the backend's reason.
            httpErrorEvents.observe(viewLifecycleOwner) { createWarningSnackbar(view, it.message.orEmpty()).show() }
            // The dialog answers through onPickupTimeChangeConfirmed or updatePickupTime below.
            pickupTimeChanged.observe(viewLifecycleOwner) {
                ChangePickupTimeDialog().show(childFragmentManager, CHANGE_PICKUP_TIME_TAG)
            }
            // Details are shown through the parent's manager rather than the child's, because this
            // dialog dismisses itself right after, and its child dialogs would close with it.
            orderCreated.observe(viewLifecycleOwner) { orderId ->
                ordersFeatureApi.createOrderDetailsFragment(orderId.toString(), null, true)
                    .show(parentFragmentManager, ORDER_DETAILS_TAG)
                dismiss()
            }
            // Runs only on a fresh start, so setup is not repeated when the fragment is restored
            // from saved state.
            if (savedInstanceState == null) handleSetUpEvent()
        }
    }

    /**
     * Each field reports its full text on every change and again when it loses focus.
     */
    private fun bindTextChanges(name: EditText, phone: EditText, email: EditText, comment: EditText) {
        name.doAfterTextChanged { CheckoutCallbackD(this)(it.toString()) }
        phone.doAfterTextChanged { CheckoutCallbackE(this)(it.toString()) }
        email.doAfterTextChanged { CheckoutCallbackF(this)(it.toString()) }
        comment.doAfterTextChanged { CheckoutCallbackG(this)(it.toString()) }
        name.setOnFocusChangeListener { _, focused -> if (!focused) CheckoutCallbackN(this)(name.text.toString()) }
        phone.setOnFocusChangeListener { _, focused -> if (!focused) CheckoutCallbackH(this)(phone.text.toString()) }
        email.setOnFocusChangeListener { _, focused -> if (!focused) CheckoutCallbackI(this)(email.text.toString()) }
        comment.setOnFocusChangeListener { _, focused -> if (!focused) CheckoutCallbackJ(this)(comment.text.toString()) }
    }

    /** The pickup-time picker for pickup, the delivery-time picker for delivery; each answers through its Listener. */
    private fun showIntervals() {
        if (viewModel.isPickup) {
            // The current pickup choice, null if none has been made, goes in under TIME.
            PickupTimeFragment().apply { arguments = bundleOf("TIME" to this@OrderCheckoutFragment.viewModel.selectedPickup.value) }
                .show(childFragmentManager, PICKUP_TIME_TAG)
        } else {
            // The picker's interval ids are places in the list.
            val selected = this@OrderCheckoutFragment.viewModel.selectedInterval.value?.let {
                // If the chosen interval is third in intervals, it becomes DeliveryInterval id 2;
                // if it is absent from the list, indexOf gives -1 and the id becomes -1.
                DeliveryInterval(this@OrderCheckoutFragment.viewModel.intervals.value.orEmpty().indexOf(it).toLong(), it.from, it.to, it.deliveryCost)
            }
            DeliveryTimeDialogFragment().apply {
                // PRICE and ARG_CART_SUM both carry the discounted price, the first as a number
                // and the second as text; the bonus goes as text, or null when there is none.
                arguments = bundleOf(
                    "PRICE" to this@OrderCheckoutFragment.viewModel.cartData.priceWithDiscount,
                    "TIME" to selected,
                    "ARG_CART_SUM" to this@OrderCheckoutFragment.viewModel.cartData.priceWithDiscount.toString(),
                    "ARG_CART_BONUS" to this@OrderCheckoutFragment.viewModel.cartData.bonusPoints?.toString()
                )
            }.show(childFragmentManager, DELIVERY_TIME_TAG)
        }
    }

    private fun showReplacementOptions() {
        // The current option, bonus points and discounted sum go in; the choice comes back through
        // onOptionSelected.
        ReplacementOptionsFragment().apply {
            arguments = bundleOf(
                "ARG_REPLACEMENT_OPTIONS" to this@OrderCheckoutFragment.viewModel.replacementOption.value,
                "ARG_CART_BONUS" to this@OrderCheckoutFragment.viewModel.cartData.bonusPoints,
                "ARG_CART_SUM" to this@OrderCheckoutFragment.viewModel.cartData.priceWithDiscount
            )
        }.show(childFragmentManager, REPLACEMENT_OPTIONS_TAG)
    }

    override fun onOptionSelected(option: ReplacementOption) = viewModel.onOptionSelected(option)

    /** The payment-method picker: saved cards, adding a card, SberPay; it answers through Owner. */
    private fun showPaymentMethods() {
        PaymentMethodSelectDialogFragment().apply {
            // The current method and the whole cart go to the picker; results return through
            // onPaymentMethodSelected or onPaymentOptionSaved.
            arguments = bundleOf("SELECTED_PAYMENT_METHOD" to this@OrderCheckoutFragment.viewModel.paymentMethod.value, "CART_DATA" to this@OrderCheckoutFragment.viewModel.cartData)
        }.show(childFragmentManager, PAYMENT_METHOD_TAG)
    }

    /** A card is bound on the bank's page; its result comes back as the payment broadcast. */
    override fun onPaymentMethodSelected(methodId: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(methodId)))
    }

    /**
     * Closing the picker without a choice leaves the form unchanged.
     */
    override fun onPaymentDialogDismissed() = Unit

    override fun onPaymentOptionSaved(method: PaymentMethod) = viewModel.onPaymentOptionSaved(method)

    /** "Choose another time" in the change-pickup-time dialog: the pickup-time picker. */
    override fun onPickupTimeChangeConfirmed() = showIntervals()

    /** The change-pickup-time dialog's offered interval, accepted; none when it was closed. */
    override fun updatePickupTime(pickupInterval: PickupInterval?) {
        // Routed through onPickupTimeSelected so the slot error is cleared just as it is for a
        // choice made in the picker.
        pickupInterval?.let(::onPickupTimeSelected)
    }

    override fun onTimeSelected(interval: DeliveryInterval) {
        // Clears the mark that slotError set before passing the choice on; requireView throws if
        // the view has already been destroyed.
        requireView().findViewById<SelectView>(R.id.timeSelectView).isVisibleError = false
        viewModel.onTimeSelected(interval)
    }

    override fun onPickupTimeSelected(interval: PickupInterval) {
        requireView().findViewById<SelectView>(R.id.timeSelectView).isVisibleError = false
        viewModel.onPickupTimeSelected(interval)
    }
}
