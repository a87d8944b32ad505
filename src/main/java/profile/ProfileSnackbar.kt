package profile

import android.view.View
import com.google.android.material.snackbar.Snackbar
import ru.sysavik.express.android.R

/**
 * Offers a signed-in user without a released card the loyalty card; "get now" asks for it as the
 * profile's card request does.
 */
class ProfileSnackbar(private val fragment: ProfileFragment) : (View) -> Snackbar? {
    override fun invoke(view: View): Snackbar? =
        Snackbar.make(view, R.string.profile_loyalty_card_title, Snackbar.LENGTH_LONG)
            .setAction(R.string.profile_loyalty_card_get_now) { fragment.viewModel.startLoyaltyRequest() }
}
