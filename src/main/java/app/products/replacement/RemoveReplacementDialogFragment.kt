/*
 * Shows a dialog with next and back buttons. Each press is forwarded to
 * RemoveReplacementViewModel, and then the dialog dismisses itself. On attach, the fragment
 * injects its dependencies and finds a FeatureOwner; only the back button notifies it. The view
 * model comes from the injected factory that createViewModelFactory returns.
 */
package app.products.replacement

import android.content.Context
import android.os.Bundle
import android.view.View
import app.util2.AddressMapper
import app.viewmodel.InjectingViewModelFactory
import core.base.BaseNetworkFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.products_replacement_dialog_fragment_remove_replacement.*
import ru.sysavik.express.android.R

class RemoveReplacementDialogFragment :
    BaseNetworkFragment<RemoveReplacementViewModel>(
        RemoveReplacementViewModel::class,
        R.layout.products_replacement_dialog_fragment_remove_replacement,
    ) {

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    private lateinit var featureOwner: FeatureOwner

    interface FeatureOwner {
        fun onReplacementRemoved()
    }

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    override fun dismissDialog() {
        dismiss()
    }

    /**
     * featureOwner is resolved on every attach. If no target fragment, parent fragment or activity
     * implements FeatureOwner, error throws IllegalStateException and the attach fails.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // abstractViewModelFactory is lateinit, so it must be injected here before
        // createViewModelFactory reads it.
        AddressMapper.provideComponent(this)
            .inject(this)

        // Target fragment first, then the parent fragments, then the host activity.
        featureOwner = targetFragment as? FeatureOwner
                ?: generateSequence(parentFragment) { it.parentFragment }
                    .filterIsInstance<FeatureOwner>()
                    .firstOrNull()
                ?: activity as? FeatureOwner
                ?: error("Nor targetFragment, neither parentFragment (or activity) implements listener ${FeatureOwner::class.java}")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Next only reports to the view model and closes the dialog; featureOwner is never told.
        // Only back calls onReplacementRemoved, and it does so after the view model has been
        // notified.
        nextButton.setOnClickListener {
            viewModel.onNextPressed()
            dismiss()
        }

        backButton.setOnClickListener {
            viewModel.onBackPressed()
            featureOwner.onReplacementRemoved()
            dismiss()
        }
    }
}
