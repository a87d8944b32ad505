package selection

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.dialog2.DialogHelper
import ru.sysavik.express.android.R

/**
 * Warns that another address may change the shop and the cart; yes opens the address list through
 * the parent's [SelectionComponent.SelectionListener].
 */
class ChangeAddressWarningDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = DialogHelper.createDialog(
        this,
        R.string.select_service_change_address_title,
        R.string.select_service_change_address_message,
        R.string.select_service_dialog_yes_btn,
        R.string.select_service_dialog_no_btn,
        { (parentFragment as SelectionComponent.SelectionListener).openAddressList() }
    )
}
