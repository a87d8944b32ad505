/*
 * Dialog fragment whose OK button dismisses it; its view model factory comes from the app
 * component's injectPayment when the fragment attaches.
 */
package torsarex

import app.address.analytics.getAppComponent
import android.content.Context
import android.os.Bundle
import android.view.View
import app.viewmodel.InjectingViewModelFactory
import com.google.android.material.button.MaterialButton
import core.base.BaseNetworkFragment
import javax.inject.Inject
import ru.sysavik.express.android.R

class TorsaRexDialogFragment :
    BaseNetworkFragment<TorsaRexViewModel>(
        TorsaRexViewModel::class,
        R.layout.main_dialog_fragment_not_available_shop
    ) {

    /**
     * Set in onAttach and returned by createViewModelFactory; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // OK only closes the dialog, through dismissDialog, which calls dismiss.
        requireView().findViewById<MaterialButton>(R.id.okButton)
            .setOnClickListener {
                dismissDialog()
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        getAppComponent().injectPayment(this)
    }

    /**
     * Implements the base class hook as a plain dismiss.
     */
    override fun dismissDialog() {
        dismiss()
    }
}
