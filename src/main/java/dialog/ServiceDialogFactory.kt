/*
 * Builds the address selector's service bottom sheet, taking its title, message and both button
 * labels from string resources and wiring the buttons to the caller's callbacks.
 */
package dialog

import android.content.Context
import app.dialog2.BottomSheetFactory
import app.dialog2.ButtonSettings
import app.dialog2.DialogButton
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.sysavik.express.android.R

object ServiceDialogFactory {

/**
 * Only onAnyWayAction must be given; the negative and cancel callbacks fall back to the shared
 * no-op objects, so leaving them out makes those buttons do nothing extra.
 */
fun showServiceDialog(
    context: Context,
    onNegativeAction: () -> Unit = EmptyAction,
    onCancelAction: (DialogButton) -> Unit = EmptyCancelAction,
    onAnyWayAction: () -> Unit,
): BottomSheetDialog {
    val title = context.getString(R.string.address_selector_service_dialog_title)

    val message = context.getString(R.string.address_selector_service_dialog_message)

    val positiveBtnText = context.getString(R.string.address_selector_service_dialog_any_way_btn)
    val positiveBtn = ButtonSettings(positiveBtnText, onAnyWayAction)

    val negativeBtnText =context.getString( R.string.address_selector_service_dialog_no_btn)
    val negativeBtn = ButtonSettings(negativeBtnText, onNegativeAction)

    return BottomSheetFactory.createBottomSheet(
        context,
        title,
        message,
        2131230877, // icon resource id
        positiveBtn,
        negativeBtn,
        onCancelAction
    )
}
}
