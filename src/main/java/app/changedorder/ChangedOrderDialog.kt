/*
 * Shows a dialog with product pictures for a changed order and hands the order id back to a host
 * listener when OK is pressed. The view model supplies the pictures and, after OK, a one-shot
 * order id. The dialog forwards that id to the listener found in onAttach and then dismisses
 * itself. onAttach must resolve the listener before any order id can arrive, because the observer
 * uses it without a check.
 */
package app.changedorder

import app.address.analytics.getAppComponent
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.viewmodel.InjectingViewModelFactory
import com.google.android.material.button.MaterialButton
import core.base.BaseNetworkFragment
import ru.sysavik.client.core_ui.view.ProductListView
import ru.sysavik.express.android.R
import javax.inject.Inject

class ChangedOrderDialog : BaseNetworkFragment<ChangedOrderViewModel>(
        ChangedOrderViewModel::class,
        R.layout.main_dialog_fragment_changed_order
) {
    interface Listener {
        fun onOrderIdSelected(orderId: String)
    }

    private lateinit var owner: Listener

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<MaterialButton>(R.id.okButton).setOnClickListener { onOkClicked() }

        viewModel.run {
            productPicturesLiveData.observe(viewLifecycleOwner) {
                view.findViewById<ProductListView>(R.id.productsView).setPictures(it, R.drawable.ic_circle_with_grey_border)
            }
            orderIdLiveData.observe(viewLifecycleOwner) {
                // This fires only after OK, and only when the view model has an order id; the
                // listener is notified before the dialog closes.
                owner.onOrderIdSelected(it)
                dismiss()
            }
        }
    }

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        getAppComponent().injectCart(this)
        // Слушатель ищется у targetFragment, затем вверх по родительским фрагментам и в activity
        owner = targetFragment as? Listener ?: run {
            var listener: Listener? = null
            var parent: Fragment = this
            while (true) {
                if (parent.parentFragment == null) {
                    listener = activity as? Listener
                    break
                }
                parent = parent.requireParentFragment()
                if (parent is Listener) {
                    listener = parent
                    break
                }
            }
            // Reached when neither the target fragment, nor any ancestor fragment, nor the
            // activity is a Listener, so a misconfigured host fails at attach time rather than on
            // OK.
            listener ?: throw java.lang.IllegalStateException("Nor targetFragment, neither parentFragment " +
                    "(or activity) implements listener " + Listener::class.java)
        }
    }

    private fun onOkClicked() {
        viewModel.postOrderId()
    }

    companion object {
        const val DEFAULT_ARG = 0
    }

    override fun dismissDialog() {
        dismiss()
    }
}
