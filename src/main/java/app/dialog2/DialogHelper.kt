/*
 * Builds an AlertDialog around the view_dialog layout, filling title, message and two buttons from
 * the fragment's string resources. Each button found gets a DialogClickListener that wraps the
 * given listener together with the dialog. The window background becomes a transparent drawable
 * inset by insetPx on every side. The dialog is returned unshown.
 */
package app.dialog2

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import ru.sysavik.express.android.R
import ui.util.dpToPxRounded

object DialogHelper {

    /**
     * Computed once, when the object is first used, and shared by every dialog it builds.
     */
    private val insetPx: Int = dpToPxRounded(40)

    fun createDialog(
        fragment: Fragment,
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes positiveText: Int,
        @StringRes negativeText: Int,
        positiveOnClickListener: View.OnClickListener? = null,
        negativeOnClickListener: View.OnClickListener? = null
    ): AlertDialog {
        val v = View.inflate(fragment.requireContext(), R.layout.view_dialog, null)
        val builder = AlertDialog.Builder(fragment.requireContext())
        builder.setView(v)
        val titleTextView = v.findViewById<TextView>(R.id.titleTextView)
        titleTextView.text = fragment.getString(title)
        val messageTextView = v.findViewById<TextView>(R.id.messageTextView)
        messageTextView.text = fragment.getString(message)

        // The dialog must exist before the buttons are bound, because each DialogClickListener is
        // given the dialog instance.
        val dialog = builder.create()

        // A null listener is still wrapped, so the button keeps a DialogClickListener either way.
        bindDialogButton(v, R.id.negativeButton, negativeText, negativeOnClickListener, dialog)
        bindDialogButton(v, R.id.positiveButton, positiveText, positiveOnClickListener, dialog)

        val window = dialog.window
        window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), insetPx))
        return dialog
    }

    private fun bindDialogButton(
        v: View,
        buttonId: Int,
        @StringRes textId: Int,
        listener: View.OnClickListener?,
        dialog: AlertDialog
    ) {
        // If the layout lacks this button id, binding is skipped instead of failing on a null
        // view.
        val button = v.findViewById<Button>(buttonId) ?: return
        button.text = v.context?.getString(textId)
        button.setOnClickListener(DialogClickListener(listener, dialog))
    }
}
