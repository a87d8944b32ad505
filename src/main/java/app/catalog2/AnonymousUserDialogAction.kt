/*
 * Shows a dialog telling an anonymous user that registration is needed, and forwards approval to
 * the view model.
 */
package app.catalog2

import app.dialog2.DialogHelper
import dialogutil.showSafely
import ru.sysavik.express.android.R

internal class AnonymousUserDialogAction(private val fragment: ProductListFragment) : (Unit?) -> Unit {
  override fun invoke(ignored: Unit?) {
    DialogHelper.createDialog(
        fragment,
        R.string.catalog_dialog_you_are_anonymous,
        R.string.catalog_dialog_need_registration,
        R.string.catalog_dialog_positive_registration,
        R.string.catalog_dialog_negative_registration,
        {
          // This lambda is the only callback passed, so approving registration is the one outcome
          // that reaches the view model.
          fragment.viewModel.onRegistrationApproved()
        }
    ).showSafely()
  }
}
