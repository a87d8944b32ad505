/*
 * Builds Material bottom-sheet dialogs from one shared layout binding: createBottomSheet gives a
 * two-button form, and invoke gives a single-button form. Each build makes its own holder that
 * starts at Close. That same holder is handed to the cancel listener and to each button listener
 * it wires, together with the dialog. The dialog is returned unshown, so callers must call show
 * themselves.
 */
package app.dialog2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.annotation.DrawableRes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref
import ol.BottomSheetBinding
import ru.sysavik.express.android.R

object BottomSheetFactory {
    /**
     * Two-button variant: the close icon and both buttons stay visible. Title, message and icon
     * come straight from the arguments, and onCancelAction has no default here.
     */
    fun createBottomSheet(
        context: Context,
        title: String,
        message: String,
        @DrawableRes iconResId: Int,
        positiveButtonSettings: ButtonSettings,
        negativeButtonSettings: ButtonSettings,
        onCancelAction: (DialogButton) -> Unit
    ): BottomSheetDialog {
        // Shared between the listeners, which record the pressed button in it
        val selectedButton = Ref.ObjectRef<DialogButton>()
        // Because the holder starts at Close, a cancel that no button listener has written to
        // still finds a value rather than null.
        selectedButton.element = DialogButton.Close
        val bottomSheetBinding = BottomSheetBinding.inflate(LayoutInflater.from(context))
        val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
        bottomSheetDialog.setContentView(bottomSheetBinding.root)
        // The sheet opens fully expanded rather than at peek height, and disableShapeAnimations
        // stops the corner shape from animating during state changes.
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetDialog.behavior.disableShapeAnimations()
        // This listener gets the same selectedButton instance as both button listeners. Giving any
        // of them a different holder would split the recorded result.
        bottomSheetDialog.setOnCancelListener(
            SheetCancelListener(
                onCancelAction,
                selectedButton,
                bottomSheetDialog
            )
        )
        bottomSheetBinding.titleTextView.text = title
        bottomSheetBinding.messageTextView.text = message
        bottomSheetBinding.iconImageView.setImageResource(iconResId)
        // The close icon cancels without writing selectedButton, so it leaves Close in place.
        bottomSheetBinding.closeImageView.setOnClickListener { bottomSheetDialog.cancel() }
        bottomSheetBinding.positiveMaterialButton.text = positiveButtonSettings.text
        bottomSheetBinding.positiveMaterialButton.setOnClickListener(
            PositiveButtonListener(
                positiveButtonSettings,
                selectedButton,
                bottomSheetDialog
            )
        )
        bottomSheetBinding.negativeMaterialButton.text = negativeButtonSettings.text
        bottomSheetBinding.negativeMaterialButton.setOnClickListener(
            NegativeButtonListener(
                negativeButtonSettings,
                selectedButton,
                bottomSheetDialog
            )
        )
        return bottomSheetDialog
    }
    /**
     * Single-button variant, called as BottomSheetFactory(...). A null message hides the message
     * text, and onCancelAction defaults to DialogResultHandler, which ignores the button.
     */
    operator fun invoke(
        context: Context,
        title: String,
        message: String? = null,
        @DrawableRes iconResId: Int,
        buttonSettings: ButtonSettings,
        onCancelAction: (DialogButton) -> Unit = DialogResultHandler
    ): BottomSheetDialog {
        // Shared between the listeners, which record the pressed button in it
        val selectedButton = Ref.ObjectRef<DialogButton>()
        selectedButton.element = DialogButton.Close
        val singleButtonBottomSheetDialogLayoutBinding: BottomSheetBinding =
            BottomSheetBinding.inflate(LayoutInflater.from(context))
        // The single-button sheet has neither the close icon nor the second button.
        singleButtonBottomSheetDialogLayoutBinding.closeImageView.isVisible = false
        singleButtonBottomSheetDialogLayoutBinding.negativeMaterialButton.isVisible = false
        val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
        bottomSheetDialog.setContentView(singleButtonBottomSheetDialogLayoutBinding.root)
        bottomSheetDialog.behavior.state = 3
        bottomSheetDialog.behavior.disableShapeAnimations()
        bottomSheetDialog.setOnCancelListener(
            SheetCancelListener(
                onCancelAction,
                selectedButton, bottomSheetDialog
            )
        )
        singleButtonBottomSheetDialogLayoutBinding.titleTextView.text = title
        // A null message leaves the text untouched, and the next statement sets the view to GONE,
        // so no empty gap remains.
        message?.let { singleButtonBottomSheetDialogLayoutBinding.messageTextView.text = it }
        singleButtonBottomSheetDialogLayoutBinding.messageTextView.visibility =
            if (message != null) View.VISIBLE else View.GONE
        singleButtonBottomSheetDialogLayoutBinding.iconImageView.setImageResource(iconResId)
        singleButtonBottomSheetDialogLayoutBinding.positiveMaterialButton.text =
            buttonSettings.text
        // Only the positive button gets a listener here. The hidden negative button and close icon
        // get none, so this listener is the only one here that receives the holder besides the
        // cancel listener.
        singleButtonBottomSheetDialogLayoutBinding.positiveMaterialButton.setOnClickListener(
            PositiveButtonListener(
                buttonSettings,
                selectedButton, bottomSheetDialog
            )
        )
        return bottomSheetDialog
    }
}
