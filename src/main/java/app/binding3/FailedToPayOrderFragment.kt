/*
 * Shows a failed-payment screen with the order's product pictures and a pay-again button, driven
 * by FailedToPayOrderViewModel. onAttach injects dependencies and resolves a PaymentLinkListener
 * owner before any view exists. onViewCreated then wires the button and observes the view model's
 * pictures and payment-link streams. Pressing the button dismisses the dialog and asks the view
 * model for payment, and an emitted order id and link pair goes to the owner. Views are found
 * through a per-view cache that is emptied in onDestroyView.
 */
package app.binding3

import app.address.analytics.getAppComponent
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import app.orders.navigation.OrdersNavigator
import app.viewmodel.InjectingViewModelFactory
import com.google.android.material.button.MaterialButton
import core.base.BaseNetworkFragment
import javax.inject.Inject
import ru.sysavik.client.core_ui.view.ProductListView
import ru.sysavik.express.android.R

class FailedToPayOrderFragment :
    BaseNetworkFragment<FailedToPayOrderViewModel>(
        FailedToPayOrderViewModel::class,
        R.layout.main_dialog_fragment_failed_to_pay_order
    ) {

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory
    @Inject
    lateinit var resourceProvider: OrdersNavigator

    private lateinit var owner: PaymentLinkListener

    /**
     * Keyed by view id; it holds views of the current view hierarchy only and is cleared in
     * onDestroyView.
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Closes the dialog, then asks the view model to emit the order id and link; nothing is
     * emitted if either is missing.
     */
    private fun payAgain() {
        dismiss()
        viewModel.requestPayment()
    }

    /**
     * Returns the cached view for the id, or else finds it in the current view and caches it. It
     * returns null when there is no view or no match, and a miss is not cached, so it is searched
     * again next time.
     */
    fun findViewCached(@IdRes viewId: Int): View? {
        return viewCache[viewId] ?: view?.findViewById<View>(viewId)?.apply {
            viewCache[viewId] = this
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here keeps a later view from getting views of the destroyed one.
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findViewCached(R.id.payAgainButton) as MaterialButton).let { button ->
            button.setOnClickListener { payAgain() }
        }

        viewModel.apply {
            // The observers are tied to the view's lifecycle owner, so they stop together with this view.
            productPicturesLiveData.observe(viewLifecycleOwner) { pictures ->
                (findViewCached(R.id.productsView) as ProductListView).also { view ->
                    view.setPictures(pictures, R.drawable.ic_circle_with_grey_border)
                }
            }
            // The owner is set in onAttach, so it is already there when this pair arrives and is
            // split into id and link.
            exposedPaymentLinkLiveData.observe(viewLifecycleOwner) { (orderId, paymentLink) ->
                owner.showPaymentLink(orderId, paymentLink)
            }
        }
    }

    override fun createViewModelFactory(): InjectingViewModelFactory {
        return abstractViewModelFactory
    }

    override fun dismissDialog() {
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        getAppComponent().injectCheckout(this)
        // The target fragment is tried first, then parents and the activity; attach fails with an
        // error if none implements the listener.
        owner = targetFragment as? PaymentLinkListener ?: findListener() ?: error(
            "Nor targetFragment, neither parentFragment (or activity) " +
                    "implements listener ${PaymentLinkListener::class.java}"
        )
    }

    // Walks up the parent fragments; the activity is checked once the top is reached.
    private fun findListener(): PaymentLinkListener? {
        var fragment: Fragment = this
        while (true) {
            // The top fragment is reached when parentFragment is null; the activity is checked last.
            if (fragment.parentFragment == null) {
                return activity as? PaymentLinkListener
            }
            fragment = fragment.requireParentFragment()
            if (fragment is PaymentLinkListener) {
                return fragment
            }
        }
    }

    companion object {

        const val DEFAULT_FLAG = 0
    }

    interface PaymentLinkListener {

        fun showPaymentLink(orderId: String, link: String)
    }
}
