/*
 * Shows a fully expanded bottom sheet listing payment options and reports the user's choice to an
 * Owner that is resolved in onAttach. Four ItemAdapters feed one FastAdapter. Each view-model
 * LiveData replaces one adapter's items by diffing. Clicks go back to the view model, which
 * answers through further LiveData that open dialogs, launch a view intent or call the owner. A
 * broadcast receiver is registered in onViewCreated and unregistered in onDestroyView, and it
 * refreshes the list after a successful card binding.
 */
package ru.sysavik.client.orders_impl.ui.order_checkout.view.dialogs.payment_method.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import core.base.BaseNetworkFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import com.mikepenz.fastadapter.select.getSelectExtension
import content.ContentStateViews
import ru.sysavik.client.core_di.AppProviderHolder
import extensions.ordersComponent
import javax.inject.Inject
import payment.PaymentMethod
import app.ui.payment.AddNewCardItem
import app.ui.payment.PaymentMethodItem
import app.ui.payment.SberPayItem
import app.viewmodel.module.PaymentMethodSelectViewModel
import ru.sysavik.express.android.R
import orders.ui.OrdersNotConfiguredSberPayDialog
import app.orders.OrdersDialogFragment
import app.viewmodel.InjectingViewModelFactory
import orders.dialogs.VpnConnectionDialog

class PaymentMethodSelectDialogFragment : BaseNetworkFragment<PaymentMethodSelectViewModel>(
    viewModelClass = PaymentMethodSelectViewModel::class,
    layoutId = R.layout.orders_order_dialog_fragment_payment_method_selection
) {

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    /**
     * Assigned only in onAttach. Every observer and onDismiss read it, so it must be resolved
     * before any of them run.
     */
    private lateinit var owner: Owner

    private val appComponent by lazy {
        (requireActivity().applicationContext as AppProviderHolder).appComponent
    }

    private val cardsAdapter = ItemAdapter<PaymentMethodItem>()
    private val paymentMethodsAdapter = ItemAdapter<PaymentMethodItem>()
    private val sbolAdapter = ItemAdapter<SberPayItem>()
    private val actionsAdapter = ItemAdapter<AddNewCardItem>()

    /**
     * Acts only on broadcasts whose IS_SUCCESS extra is true; a missing extra counts as failure.
     * It re-checks the package state at receipt time, so the view model gets the current install
     * status rather than the one from onViewCreated.
     */
    private val paymentBroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val isSuccess = intent.getBooleanExtra("IS_SUCCESS", false)
            if (!isSuccess) return;
            val sberPayInstalled = isSberPayEnabled()
            fastAdapter.notifyAdapterDataSetChanged()
            viewModel.onCardBindingSuccess(sberPayInstalled)
        }
    }

    /**
     * Rows are laid out in this list's order, not declaration order: cards first, then actions,
     * the sbol adapter and the method adapter.
     */
    private val fastAdapter: FastAdapter<IItem<out RecyclerView.ViewHolder>> = FastAdapter.with(
        listOf(
            cardsAdapter,
            actionsAdapter,
            sbolAdapter,
            paymentMethodsAdapter
        )
    )
    /**
     * Shows either the recycler or the progress layout, depending on the state pushed from
     * stateLiveData. bindViews and clearViews tie its view references to the view lifecycle.
     */
    private val loadingStateHelper = ContentStateViews(
        contentViewIds = listOf(
            R.id.selectPaymentMethodRecyclerView,
        ),
        progressViewIds = listOf(
            R.id.progressLinearLayout
        )
    )

    // The receiver registered with the view goes with it (BaseNetworkFragment's onStop is final).
    override fun onDestroyView() {
        // This must pair with the registration in onViewCreated, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        requireContext().unregisterReceiver(paymentBroadcastReceiver)
        loadingStateHelper.clearViews()
        super.onDestroyView()
    }

    /**
     * The returned field is filled by the injection call in onAttach.
     */
    override fun createViewModelFactory(): InjectingViewModelFactory {
        return abstractViewModelFactory
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingStateHelper.bindViews(view)
        requireView().findViewById<ImageView>(R.id.closePaymentMethodImageView).setOnClickListener {
            viewModel.trackScreenOpened()
            dismiss()
        }
        requireView().findViewById<MaterialButton>(R.id.doneButton).setOnClickListener {
            viewModel.onDoneClick()
        }
        fastAdapter.apply {
            // Single selection that cannot be undone: tapping the already selected row keeps it
            // selected, and selectWithItemUpdate makes the selected row rebind so its checked
            // state shows.
            getSelectExtension().apply {
                selectWithItemUpdate = true
                allowDeselection = false
                isSelectable = true
            }
            // Only a PaymentMethodItem whose isSelected flag is set when the click arrives goes to
            // the view model. Returning true marks every click as consumed.
            onClickListener = { _, _, item, _ ->
                if (item is PaymentMethodItem && item.isSelected) {
                    viewModel.onPaymentMethodSelected(item)
                } else if (item is AddNewCardItem) {
                    viewModel.onAddNewCardClick()
                } else if (item is SberPayItem) {
                    // If the package check fails, a dialog is shown instead of calling the view
                    // model. Any earlier copy with the same tag is removed in the same
                    // transaction, so at most one stays visible.
                    if (isSberPayEnabled()) viewModel.onAddSberPayClick()
                    else {
                        val dialog = OrdersDialogFragment()
                        val fragmentManager = this@PaymentMethodSelectDialogFragment.parentFragmentManager
                        val transaction = fragmentManager.beginTransaction()
                        // Replace a previously shown copy of the dialog
                        fragmentManager.findFragmentByTag("not_installed_sbol_dialog_tag")?.let {
                            transaction.remove(it)
                        }
                        dialog.setTargetFragment(this@PaymentMethodSelectDialogFragment, 1)
                        dialog.show(transaction, "not_installed_sbol_dialog_tag")
                    }
                }
                true
            }
        }
        requireView().findViewById<RecyclerView>(
            R.id.selectPaymentMethodRecyclerView
        ).apply {
            adapter = this@PaymentMethodSelectDialogFragment.fastAdapter
        }

        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. The action string must match
        // the one the sender uses exactly.
        ContextCompat.registerReceiver(
            requireContext(),
            paymentBroadcastReceiver,
            IntentFilter("ru.sysavik.client.paymentbroadcastreceiver"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            loadingStateHelper.state = state
        }

        viewModel.doneEventLive.observe(viewLifecycleOwner) {
            dismiss()
        }

        viewModel.selectedPaymentMethodLiveData.observe(viewLifecycleOwner) {
            fastAdapter.notifyAdapterDataSetChanged()
        }

        // The addCardItemsLive items go into the sbol adapter, which sits third in the row order.
        viewModel.addCardItemsLive.observe(viewLifecycleOwner) { items ->
            FastAdapterDiffUtil.set(sbolAdapter, items)
        }

        viewModel.methodItemsLive.observe(viewLifecycleOwner) { items ->
            FastAdapterDiffUtil.set(paymentMethodsAdapter, items)
            // Only in checkout mode is the description replaced. Its colour marks the result: an
            // empty method list turns it orange_dark_600, and a list of two methods leaves it
            // black_100.
            if (viewModel.checkoutLive.value == true) {
                viewModel.logCartTotals()
                requireView().findViewById<TextView>(
                    R.id.descriptionTextView
                ).setText(R.string.orders_order_checkout_google_pay_not_working)
                requireView().findViewById<TextView>(
                    R.id.descriptionTextView
                ).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        if (items.isEmpty()) {
                            R.color.orange_dark_600
                        } else R.color.black_100
                    )
                )
            }
        }

        viewModel.headerItemsLive.observe(viewLifecycleOwner) { items ->
            FastAdapterDiffUtil.set(actionsAdapter, items)
        }

        // dismiss triggers onDismiss, so the owner receives onPaymentOptionSaved first and
        // onPaymentDialogDismissed second.
        viewModel.selectedMethodLive.observe(viewLifecycleOwner) { method ->
            owner.onPaymentOptionSaved(method)
            dismiss()
        }

        viewModel.noMethodSelectedEvent.observe(viewLifecycleOwner) {
            dismiss()
        }

        // The first component of the pair arrives here as url but is passed on as the methodId
        // argument of selectPaymentMethod.
        viewModel.cardBindingLive.observe(viewLifecycleOwner) { (url, disableVpn) ->
            selectPaymentMethod(url, disableVpn)
        }

        // Opens the URL in whichever installed activity handles ACTION_VIEW for it.
        viewModel.sberPayUrlLive.observe(viewLifecycleOwner) { url ->
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            startActivity(intent)
        }

        // A missing package raises NameNotFoundException and leaves false; an installed but
        // disabled package also yields false through its enabled flag.
        var isSberPayInstalled = false
        try {
            isSberPayInstalled =
                requireContext().packageManager.getApplicationInfo("ru.sberbankmobile", 0).enabled
        } catch (e: PackageManager.NameNotFoundException) {
        }
        // Most observers are attached before this fetch, but sberPayErrorEventLive and
        // cartPaymentLive are attached after it.
        viewModel.fetchSelectPaymentMethodItems(isSberPayInstalled)

        viewModel.sberPayErrorEventLive.observe(viewLifecycleOwner) {
            val dialog = OrdersNotConfiguredSberPayDialog()
            val transaction = parentFragmentManager.beginTransaction()
            parentFragmentManager.findFragmentByTag("not_configure_sber_pay_dialog_tag")?.let {
                transaction.remove(it)
            }
            dialog.setTargetFragment(this, 1)
            dialog.show(transaction, "not_configure_sber_pay_dialog_tag")
        }

        // Here the owner is told about methodId only when the VPN dialog is dismissed, not right
        // away. executePendingTransactions runs the show transaction at once, before the listener
        // is attached.
        viewModel.cartPaymentLive.observe(viewLifecycleOwner) { (methodId, cartData) ->
            val dialog = VpnConnectionDialog()
            dialog.arguments = bundleOf("CART_DATA" to cartData)
            val transaction = parentFragmentManager.beginTransaction()
            parentFragmentManager.findFragmentByTag("vpn_connected_dialog_tag")?.let {
                transaction.remove(it)
            }
            dialog.setTargetFragment(this, 1)
            dialog.show(transaction, "vpn_connected_dialog_tag")
            parentFragmentManager.executePendingTransactions()
            dialog.setDismissListener(object : VpnConnectionDialog.DismissListener {
                override fun onDismiss() {
                    owner.onPaymentMethodSelected(methodId)
                }
            })
        }
    }

    /**
     * skipCollapsed means a swipe down hides the sheet directly instead of stopping half-open.
     */
    override fun setupBehavior(
        bottomSheetBehaviour: BottomSheetBehavior<FrameLayout>
    ) {
        with(bottomSheetBehaviour) {
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun dismissDialog() {
        dismiss()
    }

    /**
     * Injection runs first, so the factory is set before anything else uses it. The owner is
     * looked up in this order: the target fragment, then each ancestor fragment from nearest to
     * farthest, then the activity once no parent is left. For example, with no target, a non-Owner
     * parent A and an Owner grandparent B, the result is B. If nothing matches, error throws
     * IllegalStateException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ordersComponent().injectPaymentMethodSelectDialogFragment(this)
        owner = targetFragment as? Owner ?: run {
            // Walk up the parent fragments, falling back to the activity
            var fragment: Fragment = this
            var found: Owner? = null
            while (true) {
                if (fragment.parentFragment == null) {
                    found = activity as? Owner
                    break
                }
                fragment = fragment.requireParentFragment()
                if (fragment is Owner) {
                    found = fragment
                    break
                }
            }
            found
        } ?: error("Nor targetFragment, neither parentFragment (or activity) implements listener ${Owner::class.java}")
    }

    /**
     * The owner is notified before super.onDismiss, on every dismissal path, including close, done
     * and a saved selection.
     */
    override fun onDismiss(dialog: DialogInterface) {
        owner.onPaymentDialogDismissed()
        super.onDismiss(dialog)
    }

    interface Owner {

        fun onPaymentMethodSelected(methodId: String)
        fun onPaymentDialogDismissed()
        fun onPaymentOptionSaved(method: PaymentMethod)
    }

    /**
     * The owner is called directly unless disableVpn is true and a VPN is connected; only that
     * single case goes to onUrlOpened.
     */
    private fun selectPaymentMethod(methodId: String, disableVpn: Boolean) {
        if (!disableVpn || !isVpnConnected()) {
            owner.onPaymentMethodSelected(methodId)
        } else {
            viewModel.onUrlOpened(methodId)
        }
    }

    /**
     * Same check as in onViewCreated, rerun on each call so that every click and broadcast sees
     * the current package state.
     */
    private fun isSberPayEnabled(): Boolean {
        var isSberPayInstalled = false
        try {
            isSberPayInstalled =
                requireContext().packageManager.getApplicationInfo("ru.sberbankmobile", 0).enabled
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return isSberPayInstalled
    }

    companion object {

        const val REQUEST_CODE = 0
    }
}
