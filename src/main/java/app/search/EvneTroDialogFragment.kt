/*
 * Dialog with next and back buttons. On attach it injects its view-model factory and resolves a
 * DialogListener owner. It looks first at the target fragment, then up the parent fragments, and
 * finally at the activity, and it throws if none of them implements the interface. Next logs a
 * confirm event, tells the owner the replacement is done and dismisses. Back logs a skip and
 * dismisses.
 */
package app.search

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import core.base.BaseNetworkFragment
import com.google.android.material.button.MaterialButton
import ru.sysavik.express.android.R
import app.util2.AddressMapper
import app.viewmodel.InjectingViewModelFactory
import javax.inject.Inject

class EvneTroDialogFragment :
    BaseNetworkFragment<EvneTroViewModel>(
        EvneTroViewModel::class,
        R.layout.products_replacement_dialog_fragment_remove_products
    ) {

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    private lateinit var featureOwner: DialogListener

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<MaterialButton>(R.id.nextButton).setOnClickListener {
            onNextClicked()
        }
        requireView().findViewById<MaterialButton>(R.id.backButton).setOnClickListener {
            onBackClicked()
        }
    }

    override fun createViewModelFactory() =
        abstractViewModelFactory

    override fun dismissDialog() {
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        AddressMapper.provideComponent(this)
            .inject(this)

        var owner = targetFragment as? DialogListener
        if (owner == null) {
            // Walk up the parent chain; fall back to the activity at the top.
            var fragment: Fragment = this
            while (true) {
                // Only at the top fragment is the activity tried, as the last candidate.
                if (fragment.parentFragment == null) {
                    owner = activity as? DialogListener
                    break
                }
                // The nearest parent is checked first, so the closest implementing ancestor wins.
                fragment = fragment.requireParentFragment()
                if (fragment is DialogListener) {
                    owner = fragment
                    break
                }
            }
        }
        // A host with no implementing owner fails here on attach, not later on click.
        featureOwner = owner
            ?: throw IllegalStateException(
                "Nor targetFragment, neither parentFragment (or activity) " +
                    "implements listener ${DialogListener::class.java}"
            )
    }

    private fun onNextClicked() {
        viewModel.trackConfirm()
        // The owner is notified before the dialog is dismissed.
        featureOwner.onReplacementDone()
        dismiss()
    }

    private fun onBackClicked() {
        viewModel.trackSkip()
        dismiss()
    }

    interface DialogListener {
        fun onReplacementDone()
    }
}
