/*
 * Shows a dialog with two buttons: cancel the order, or choose a replacement. On attach it injects
 * its dependencies and finds a FeatureOwner, trying the target fragment first, then ancestor
 * fragments, then the activity. Once the view exists, click listeners are set on buttons found
 * through a per-view cache. Both clicks go to ReplacementCancelViewModel and close the dialog, and
 * only the replacement choice also goes to the owner.
 */
package app.replacement

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import app.viewmodel.InjectingViewModelFactory
import com.google.android.material.button.MaterialButton
import core.base.BaseNetworkFragment
import app.util2.AddressMapper
import javax.inject.Inject
import ru.sysavik.express.android.R

/**
 * Dialog asking the user to either cancel the order or choose a replacement; each button reports
 * to the view model and then calls dismiss().
 */
class ReplacementCancelDialog :
    BaseNetworkFragment<ReplacementCancelViewModel>(
        ReplacementCancelViewModel::class,
        R.layout.products_replacement_dialog_fragment_cancel_order
    ) {
    /**
     * Callback the host implements to hear that the user chose a replacement; it is resolved in
     * onAttach.
     */
    interface FeatureOwner {
        fun onReplacementChosen()
    }

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory
    private lateinit var featureOwner: FeatureOwner
    /**
     * Views found by id, kept until onDestroyView so that a recreated view is never given views
     * from the old one.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    override fun createViewModelFactory(): InjectingViewModelFactory {
        return abstractViewModelFactory
    }

    override fun dismissDialog() {
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AddressMapper.provideComponent(this).inject(this)
        // Resolution order: targetFragment, then each ancestor from the nearest parent upward,
        // then the activity only once the top-level fragment is reached without a match. If
        // nothing matches, attaching fails with IllegalStateException. Example: dialog → parent B
        // → parent A, where A implements FeatureOwner, resolves to A.
        featureOwner = targetFragment as? FeatureOwner ?: run {
            // Fall back to the nearest parent fragment, or the activity, that implements the listener
            var owner: FeatureOwner? = null
            var fragment: Fragment = this
            while (true) {
                if (fragment.parentFragment == null) {
                    owner = activity as? FeatureOwner
                    break
                }
                fragment = fragment.requireParentFragment()
                if (fragment is FeatureOwner) {
                    owner = fragment
                    break
                }
            }
            owner ?: throw IllegalStateException(
                "Nor targetFragment, neither parentFragment (or activity) implements listener " +
                    FeatureOwner::class.java.simpleName
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createListeners()
    }

    private fun createListeners() {
        (findCachedView(R.id.cancelOrderButton) as MaterialButton).setOnClickListener {
            onCancelOrderClicked()
        }
        (findCachedView(R.id.chooseReplacementButton) as MaterialButton).setOnClickListener {
            onChooseReplacementClicked()
        }
    }

    private fun onChooseReplacementClicked() {
        // The owner is notified before the view model and before dismiss().
        featureOwner.onReplacementChosen()
        viewModel.chooseReplacement()
        dismiss()
    }

    private fun onCancelOrderClicked() {
        viewModel.cancelOrder()
        dismiss()
    }

    private fun findCachedView(@IdRes id: Int): View? {
        // A hit returns the cached view. On a miss the lookup result is stored only if found, so a
        // null result, or having no view yet, is looked up again on the next call.
        return viewCache[id] ?: view?.findViewById<View>(id)?.apply { viewCache[id] = this }
    }
}
