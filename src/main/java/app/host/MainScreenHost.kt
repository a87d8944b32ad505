package app.host

import android.view.View
import app.profile2.UserAgreementFragment
import app.support2.SupportFragment
import com.google.android.material.snackbar.Snackbar
import profile.ProfileFragment

/**
 * Property types are declared as fragment classes even where the names suggest other roles; go by
 * the types.
 */
interface MainScreenHost {
    interface SnackbarHandler {
        fun setBusy(busy: Boolean)
        fun dismiss()

        /**
         * The lambda receives a View and may return null.
         */
        fun showSnackbar(createSnackbar: (View) -> Snackbar?)
    }

    // cartManager (app.cart.CartManager) stands nowhere and nothing reads it.
    val router: UserAgreementFragment
    val uiController: SupportFragment
    val stateStore: ProfileFragment

    /** The loyalty program's terms, shown as the user agreement is. */
    fun loyaltyAgreementDialog(): UserAgreementFragment

    fun reset()
}
