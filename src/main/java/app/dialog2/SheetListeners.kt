package app.dialog2

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

/** Hands the sheet's cancel on with the button that closed it. */
class SheetCancelListener(
    private val onCancelAction: (DialogButton) -> Unit,
    private val selectedButton: Ref.ObjectRef<DialogButton>,
    private val dialog: BottomSheetDialog
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialogInterface: DialogInterface) {
        onCancelAction(selectedButton.element)
    }
}

/** A sheet button: records itself as the closing button, runs its action and cancels the sheet. */
open class SheetButtonListener(
    private val button: DialogButton,
    private val settings: ButtonSettings,
    private val selectedButton: Ref.ObjectRef<DialogButton>,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        selectedButton.element = button
        settings.clickAction()
        dialog.cancel()
    }
}

class PositiveButtonListener(settings: ButtonSettings, selectedButton: Ref.ObjectRef<DialogButton>, dialog: BottomSheetDialog) :
    SheetButtonListener(DialogButton.Positive, settings, selectedButton, dialog)

class NegativeButtonListener(settings: ButtonSettings, selectedButton: Ref.ObjectRef<DialogButton>, dialog: BottomSheetDialog) :
    SheetButtonListener(DialogButton.Negative, settings, selectedButton, dialog)
