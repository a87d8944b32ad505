/*
 * Shows a dialog from a fixed layout whose OK button reports a close to the analytics view model
 * and then dismisses the dialog. Its dependencies are injected when the fragment attaches.
 */
package app.orders

import android.content.Context
import android.os.Bundle
import android.view.View
import extensions.ordersComponent
import app.viewmodel.InjectingViewModelFactory
import com.google.android.material.button.MaterialButton
import core.base.BaseNetworkFragment
import javax.inject.Inject
import profile2.AnalyticsViewModel
import ru.sysavik.express.android.R

class OrdersDialogFragment :
    BaseNetworkFragment<AnalyticsViewModel>(
        AnalyticsViewModel::class,
        R.layout.orders_dialog_fragment_not_installed_sbol
    ) {

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    companion object {
        fun onOkButtonClick(fragment: OrdersDialogFragment) {
            // The close is reported before the dialog is dismissed.
            fragment.viewModel.onCloseClick()
            fragment.dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<MaterialButton>(R.id.okButton)
                .setOnClickListener { onOkButtonClick(this) }
    }


    override fun createViewModelFactory(): InjectingViewModelFactory =
            this.abstractViewModelFactory

    override fun dismissDialog() {
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // createViewModelFactory reads the lateinit factory field, so it must not run before this
        // injection. Otherwise it throws UninitializedPropertyAccessException.
        ordersComponent().inject(this)
    }
}
