package auth

import androidx.fragment.app.Fragment
import app.checkout.SealedMarker
import ru.sysavik.client.entity.service.ShopService

/**
 * Opens the sign-in flow (phone, SMS code, then the new user's profile) for the main screen.
 */
interface AuthFeatureApi {

    /** The auth host for [args], the destination it reports when the user signs in. */
    fun authFragment(args: SealedMarker): Fragment

    /** What the auth host's owner hears from the flow. */
    interface AuthListener {
        fun onFIOPassed()
        fun onAuthPassed(services: List<ShopService>)
        fun onFIOAdded()
        fun onFIONotAdded()
        fun onAuthError()
        fun onReLoginError()
        fun onUserAddedButNoFio()
        fun onCallClick(phone: String)
        fun onPhoneClick(phone: String)
    }
}
