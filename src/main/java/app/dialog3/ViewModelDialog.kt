/*
 * A plain dialog whose back press calls the owner's dismissOnBack, which dismisses by default.
 */
package app.dialog3

import android.app.Dialog
import android.content.Context

class ViewModelDialog internal constructor(
    private val owner: ViewModelDialogFragment<*>,
    context: Context,
    themeId: Int
) : Dialog(context, themeId) {

    override fun onBackPressed() {
        owner.dismissOnBack()
    }
}
