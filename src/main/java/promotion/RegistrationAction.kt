package promotion

import android.view.View
import app.checkout.SealedMarker
import fragments.FragmentUtils
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.express.android.R

/** The "sign up" button of the anonymous-user dialog: opens the sign-in screen in the tab. */
internal class RegistrationAction(
    private val fragment: PromotionWithProductsFragment,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val graph = (fragment.requireActivity().application as AppProviderHolder).appComponent
        FragmentUtils.hostFragmentManager(fragment).beginTransaction()
            .replace(R.id.fragmentContainerView, graph.authFeatureApi.authFragment(SealedMarker.EmptyMarker))
            .addToBackStack(null)
            .commit()
    }
}
