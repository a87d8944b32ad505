/*
 * Shows a dialog about products that are no longer available, with the count taken from its
 * arguments, and passes the user's choice to a Listener before closing. onAttach finds that
 * Listener once, checking the target fragment, then the enclosing fragments, then the activity,
 * and throws if none implements it. onViewCreated fills in the count text and wires both buttons,
 * whose handlers call the stored listener and then dismiss. Views are looked up through a per-view
 * cache that onDestroyView empties.
 */
package cart.missing

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.viewmodel.InjectingViewModelFactory
import cartinjection.CartComponentProvider
import com.google.android.material.button.MaterialButton
import core.base.BaseNetworkFragment
import javax.inject.Inject
import ru.sysavik.express.android.R

class MissingProductsDialogFragment :
    BaseNetworkFragment<MissingProductsViewModel>(
        MissingProductsViewModel::class,
        R.layout.cart_dialog_fragment_missing_products
    ) {

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    /**
     * Set only in onAttach, and the click handlers rely on it; onAttach throws rather than leave
     * it unset.
     */
    private lateinit var featureOwner: Listener

    private val viewCache = LinkedHashMap<Int, View>()

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so this is null only when there is no
        // arguments bundle at all; a count of 3, for example, serves as both the plural quantity
        // and the format argument.
        val endedProductCount = arguments?.getInt("ended product count arg")
        if (endedProductCount != null) {
            (findCachedView(R.id.notAvailableTextView) as TextView).text = view.resources.getQuantityString(
                R.plurals.cart_count_of_not_available_products,
                endedProductCount,
                endedProductCount
            )

        }
        (findCachedView(R.id.nextButton) as MaterialButton).setOnClickListener(::onNextClicked)
        (findCachedView(R.id.backButton) as MaterialButton).setOnClickListener(::onBackClicked)
    }

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory
    override fun dismissDialog() = dismiss()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        CartComponentProvider
            .component(this)
            .bindAnalytics(this)

        // Target fragment first, then the parent chain, then the activity
        featureOwner = if (Listener::class.java.isInstance(targetFragment)) {
            targetFragment as Listener
        } else {
            // Walks up the parentFragment links and stops at the first ancestor that implements
            // Listener; the activity is checked only after the top is reached with no match, so a
            // dialog inside A inside B, where only B implements Listener, resolves to B.
            var owner: Listener? = null
            var fragment = this as Fragment
            while (true) {
                if (fragment.parentFragment != null) {
                    fragment = fragment.requireParentFragment()
                    if (Listener::class.java.isInstance(fragment)) {
                        owner = fragment as Listener
                        break
                    }
                } else {
                    if (Listener::class.java.isInstance(activity)) {
                        owner = activity as Listener
                    }
                    break
                }
            }
            owner
        } ?: throw IllegalStateException(
            "Nor targetFragment, neither parentFragment (or activity) implements listener ${Listener::class.java}"
        )
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onNextClicked(view: View) {
        // The listener is called before dismiss, so it runs while the dialog is still attached.
        featureOwner.onProceed()
        dismiss()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onBackClicked(view: View) {
        featureOwner.onBack()
        dismiss()
    }

    /**
     * Caches each found view by id; a miss (no view yet, or an unknown id) returns null and is not
     * cached, so the next call looks it up again.
     */
    private fun findCachedView(id: Int): View? {
        val viewById = viewCache[id]
        return if (viewById == null) {
            view?.findViewById<View>(id)?.apply {
                viewCache[id] = this
            }
        } else viewById
    }

    interface Listener {
        fun onProceed()
        fun onBack()
    }
}
