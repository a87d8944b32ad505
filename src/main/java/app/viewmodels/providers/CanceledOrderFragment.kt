/*
 * Shows a dialog for an order that is being cancelled, with the order's product pictures and one
 * button. The view model supplies the pictures as state and the order id as a one-shot event. The
 * fragment observes both with the view lifecycle. On that event it notifies a Listener found in
 * onAttach and dismisses itself.
 */
package app.viewmodels.providers

import app.address.analytics.getAppComponent
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import core.base.BaseNetworkFragment
import ru.sysavik.client.core_ui.view.ProductListView
import ru.sysavik.express.android.R
import app.viewmodel.InjectingViewModelFactory

class CanceledOrderFragment : BaseNetworkFragment<CanceledOrderViewModel>(
 CanceledOrderViewModel::class, R.layout.main_dialog_fragment_canceled_order

) {

    /**
     * Set by injectProfile in onAttach and returned by createViewModelFactory, so reading it
     * before onAttach throws UninitializedPropertyAccessException.
     */
    lateinit var abstractViewModelFactory: InjectingViewModelFactory


    interface Listener {
        fun onOrderCancelled(orderId: String)
    }

    private lateinit var owner: Listener


    override fun onAttach(context: Context) {
        super.onAttach(context)
        getAppComponent().injectProfile(this)

        // Precedence is targetFragment first, then the nearest ancestor fragment that implements
        // Listener, then the activity; if none of them does, attaching throws.
        owner = when {
            targetFragment is Listener -> targetFragment as Listener
            else -> {
                // Search the parent fragments upwards, then fall back to the activity
                var found: Listener? = null
                var fragment: Fragment = this
                while (true) {
                    // No parent left means the top of the fragment chain was reached, so only the
                    // activity remains to check; e.g. this fragment inside A inside B, where only
                    // B implements Listener, stops at B.
                    if (fragment.parentFragment == null) {
                        found = activity as? Listener
                        break
                    }
                    fragment = fragment.requireParentFragment()
                    if (fragment is Listener) {
                        found = fragment
                        break
                    }
                }
                found ?: throw IllegalStateException(
                    "Nor targetFragment, neither parentFragment (or activity) implements listener ${Listener::class.java}"
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

            requireView().findViewById<MaterialButton>(R.id.toOrderDetailsButton)
            .setOnClickListener { viewModel.cancelOrder() }

        viewModel.productPictures.observe(viewLifecycleOwner) {
            requireView().findViewById<ProductListView>(R.id.productsView).apply {
                setPictures(it, R.drawable.ic_circle_with_grey_border)
            }
        }

        // The event carries the order id, and dismissing after notifying means the listener runs
        // while the dialog is still attached.
        viewModel.cancelEventSource.observe(viewLifecycleOwner) {
            owner.onOrderCancelled(it)
            dismiss()
        }
    }

    override fun createViewModelFactory() = abstractViewModelFactory
    override fun dismissDialog() { dismiss() }
}
