package ru.sysavik.client.orders_impl.ui.order_checkout.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.checkout.viewmodel.OrderCheckoutViewModel
import app.orders.navigation.OrdersNavigator
import app.viewmodel.InjectingViewModelFactory
import extensions.ordersComponent
import formatting.formatPrice
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.sysavik.client.core_ui.view.BonusPointsView
import ru.sysavik.client.core_ui.view.PayButton
import ru.sysavik.client.core_ui.view.SelectView
import ru.sysavik.express.android.R

/**
 * Checkout of the cart: recipient, comment, delivery slot, contactless delivery, payment and the
 * order's total; the pay button places the order, and an order paid online opens its payment link.
 */
class OrderCheckoutFragment : DialogFragment(R.layout.orders_order_checkout_fragment) {

    companion object {
        const val DEFAULT_INDEX = -1
        private const val REPAY_DIALOG_TAG = "order_repay_dialog_fragment_tag"
        private const val ORDER_DETAILS_TAG = "order_details_dialog_fragment_tag"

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

    override fun getTheme(): Int = R.style.Dialog_FullScreen

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ordersComponent().injectOrderCheckoutFragment(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
        view.findViewById<SelectView>(R.id.paymentMethodSelectView).text = getString(R.string.orders_order_checkout_card_online)
        view.findViewById<BonusPointsView>(R.id.bonusPointsView).bindBonusPoints(viewModel.cartData.bonusPointsPair)

        with(viewModel) {
            recipient.observe(viewLifecycleOwner) { (recipientName, recipientPhone, recipientEmail) ->
                name.setText(recipientName)
                phone.setText(recipientPhone)
                email.setText(recipientEmail)
                bindTextChanges(name, phone, email, comment)
            }
            selectedInterval.observe(viewLifecycleOwner) { timeSelectView.text = intervalText(it) }
            deliveryPrice.observe(viewLifecycleOwner) {
                view.findViewById<TextView>(R.id.totalTextView).text =
                    getString(R.string.orders_order_checkout_total, (cartData.priceWithDiscount + it).formatPrice())
            }
            paymentKind.observe(viewLifecycleOwner) { lifecycleScope.launch { PayButtonCoroutine(it) } }
            isLoading.observe(viewLifecycleOwner) { view.findViewById<PayButton>(R.id.payButton).isLoading = it }
            nameError.observe(viewLifecycleOwner) { name.error = if (it) getString(R.string.orders_order_checkout_name_error) else null }
            emailError.observe(viewLifecycleOwner) { email.error = if (it) getString(R.string.orders_order_checkout_email_error) else null }
            slotError.observe(viewLifecycleOwner) { timeSelectView.isVisibleError = true }
            payByLink.observe(viewLifecycleOwner) { data ->
                view.findViewById<View>(R.id.retryPaymentTextView).isVisible = true
                ordersFeatureApi.createRepayDialog(data).show(childFragmentManager, REPAY_DIALOG_TAG)
            }
            orderCreated.observe(viewLifecycleOwner) { orderId ->
                ordersFeatureApi.createOrderDetailsFragment(orderId.toString(), null, true)
                    .show(parentFragmentManager, ORDER_DETAILS_TAG)
                dismiss()
            }
            if (savedInstanceState == null) handleSetUpEvent()
        }
    }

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

    private fun showIntervals() {
        val intervals = viewModel.intervals.value.orEmpty()
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.orders_order_checkout_time)
            .setItems(intervals.map { viewModel.intervalText(it) }.toTypedArray()) { _, index ->
                requireView().findViewById<SelectView>(R.id.timeSelectView).isVisibleError = false
                viewModel.onIntervalSelected(index)
            }
            .show()
    }
}
