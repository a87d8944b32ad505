/*
 * A bottom-sheet dialog whose back press is handed to the owning fragment's dismissDialog instead
 * of the default handling.
 */
package app.dialog3

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

class SheetDialog internal constructor(
    private val owner: ViewModelBottomSheetFragment<*>,
    context: Context,
    themeId: Int
) : BottomSheetDialog(context, themeId) {

    override fun onBackPressed() {
        owner.dismissDialog()
    }
}
