/*
 * Shows a VPN connection dialog on the layout given to the base fragment, with its view model
 * built by an injected factory. onAttach must run the injection first, because
 * createViewModelFactory returns a lateinit field that throws if read unset. Both buttons log an
 * analytic event and then dismiss, and every dismissal is passed on to an optional listener.
 */
package orders.dialogs

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import core.base.BaseNetworkFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.orders_dialog_fragment_vpn_connection.*
import ru.sysavik.express.android.R
import extensions.ordersComponent
import app.viewmodel.InjectingViewModelFactory
import app.orders.vpn.VpnConnectedViewModel

class VpnConnectionDialog :
    BaseNetworkFragment<VpnConnectedViewModel>(
        VpnConnectedViewModel::class,
        R.layout.orders_dialog_fragment_vpn_connection
    ) {

    /**
     * Null means nobody is told about dismissal, and setDismissListener(null) clears an earlier
     * listener.
     */
    private var dismissListener: DismissListener? = null

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = true
        // Each button sends its own analytic event before closing, so the event goes out even
        // though the dialog then goes away.
        ivClose.setOnClickListener {
            viewModel.sendCloseButtonClickAnalyticEvent()
            dismiss()
        }
        btnDone.setOnClickListener {
            viewModel.sendOkButtonClickAnalyticEvent()
            dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This fills abstractViewModelFactory, and any read before this point throws
        // UninitializedPropertyAccessException.
        ordersComponent().inject(this)
    }

    override fun dismissDialog() {
        dismiss()
    }

    fun setDismissListener(listener: DismissListener?) {
        this.dismissListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs for button taps and also for cancellation, since isCancelable is true, so the
        // listener hears about every way the dialog closes.
        dismissListener?.onDismiss()
    }

    interface DismissListener {
        fun onDismiss()
    }
}
