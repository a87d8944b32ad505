/*
 * Dialog for an order that the view model cancels as soon as it is created. It shows the product
 * pictures and a button that hands the order id back to the host. The dependencies and the
 * listener are set up in onAttach, before any view exists. onViewCreated then wires the button and
 * the observers. When the order id event arrives, the host is notified and the dialog closes.
 */
package app.viewmodel.factory2

import app.address.analytics.getAppComponent
import app.dialog3.fetchListenerStrict
import android.content.Context
import android.os.Bundle
import android.view.View
import core.base.BaseNetworkFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.main_dialog_fragment_cancelled_not_paid.*
import ru.sysavik.express.android.R
import app.viewmodel.InjectingViewModelFactory

class CancelledNotPaidFragment :
    BaseNetworkFragment<CancelledNotPaidViewModel>(
        CancelledNotPaidViewModel::class,
        R.layout.main_dialog_fragment_cancelled_not_paid
    ) {

    interface CancelledNotPaidListener {
        fun onDescriptionSelected(description: String)
    }

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    private lateinit var owner: CancelledNotPaidListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This must run before createViewModelFactory reads the lateinit factory field, which
        // throws if it was never set.
        getAppComponent().injectCatalog(this)

        owner = fetchListenerStrict(CancelledNotPaidListener::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toOrderDetailsButton.setOnClickListener {
            // The view model logs the text and emits its saved order id, but only when that id is
            // non-null.
            viewModel.onOrderDetailsClicked(descriptionTextView.text.toString())
        }

        viewModel.logDescription(descriptionTextView.text.toString())

        viewModel.productPicturesLiveData.observe(viewLifecycleOwner) {
            productsView.setPictures(it, R.drawable.ic_circle_with_grey_border)
        }

        // The value emitted is the order id from saved state, not the description text; the host
        // receives it before the dialog closes.
        viewModel.orderIdEvent.observe(viewLifecycleOwner) { description ->
            owner.onDescriptionSelected(description)
            dismiss()
        }
    }

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    /**
     * This gives the base class the same way to close the dialog that the order id observer uses.
     */
    override fun dismissDialog() {
        dismiss()
    }

}
