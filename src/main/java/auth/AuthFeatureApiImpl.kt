package auth

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.auth.ui.AuthFragment
import app.checkout.SealedMarker
import app.mapping.ServiceMapper

/**
 * The graph's auth feature: each call makes a new AuthFragment carrying its DESTINATION.
 */
class AuthFeatureApiImpl : AuthFeatureApi, ServiceMapper {

    override fun authFragment(args: SealedMarker): Fragment = map(args)

    override fun map(tab: SealedMarker): AuthFragment =
        AuthFragment().apply { arguments = bundleOf("DESTINATION" to tab) }
}
