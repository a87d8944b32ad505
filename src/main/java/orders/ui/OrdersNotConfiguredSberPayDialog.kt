/*
 * Shows a dialog from a fixed layout whose OK button logs a screen view through the analytics view
 * model and then closes the dialog. Dependencies are injected when the fragment attaches, and the
 * injected factory is what the base class receives for creating the view model.
 */
package orders.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import app.profile.AnalyticsViewModel
import extensions.ordersComponent
import app.viewmodel.InjectingViewModelFactory
import com.google.android.material.button.MaterialButton
import core.base.BaseNetworkFragment
import javax.inject.Inject
import ru.sysavik.express.android.R

class OrdersNotConfiguredSberPayDialog :
    BaseNetworkFragment<AnalyticsViewModel>(
        AnalyticsViewModel::class,
        R.layout.orders_dialog_fragment_not_configure_sber_pay
    ) {

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    override fun createViewModelFactory(): InjectingViewModelFactory {
        return abstractViewModelFactory
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<MaterialButton>(R.id.okButton)
            .setOnClickListener { onBackActionClick(this) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This must run before the factory is read, because reading the lateinit field earlier
        // throws UninitializedPropertyAccessException.
        ordersComponent().inject(this)
    }

    override fun dismissDialog() {
        dismiss()
    }

    private fun onBackActionClick(dialog: OrdersNotConfiguredSberPayDialog) {
        dialog.viewModel.logScreenView()
        dialog.dismiss()
    }
}
