/*
 * Shows an app review prompt as a bottom sheet that back presses and outside taps cannot close.
 * onCreateView finds the views by id into a ContentBinding that lives until onDestroyView.
 * onViewCreated sends the three clicks to ReplacementViewModel and reacts only to the LiveData
 * requests it emits back. A reset request swaps this sheet for OrdersSadAppReviewDialog, a false
 * feedback state starts the Play in-app review flow, and dismiss or clear requests close it.
 */
package orders.appreview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.play.core.review.ReviewManagerFactory
import app.binding2.ContentBinding
import app.dialog3.BaseBottomSheetFragment
import extensions.ordersComponent
import javax.inject.Inject
import logging.AppLogger
import replacement.model.ReplacementViewModel
import ru.sysavik.express.android.R
import app.viewmodel.InjectingViewModelFactory

class OrdersAppReviewDialog : BaseBottomSheetFragment<ReplacementViewModel>(
    ReplacementViewModel::class,
    R.layout.orders_dialog_app_review
) {

    companion object {
        const val REQUEST_CODE = 1
    }

    /**
     * Filled in onAttach and returned by createViewModelFactory; as a lateinit, reading it before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var binding: ContentBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills abstractViewModelFactory; this runs before onViewCreated, where this class first
        // touches viewModel.
        ordersComponent().injectAppReviewDialog(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.orders_dialog_app_review, container, false)
        // Binds the layout by hand and reports the first view that is missing
        var missingId = R.id.ordersAppReviewDialogDialogLayout
        // missingId is set to each view's id before its lookup, so when one returns null the
        // exception below names that view; a missing title, for example, leaves missingId at
        // ordersAppReviewDialogTitle.
        val dialogLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.ordersAppReviewDialogDialogLayout)
        if (dialogLayout != null) {
            missingId = R.id.ordersAppReviewDialogImageViewClose
            val closeView = ViewBindings.findChildViewById<ImageView>(view, R.id.ordersAppReviewDialogImageViewClose)
            if (closeView != null) {
                missingId = R.id.ordersAppReviewDialogImageViewLogo
                val logoView = ViewBindings.findChildViewById<ImageView>(view, R.id.ordersAppReviewDialogImageViewLogo)
                if (logoView != null) {
                    missingId = R.id.ordersAppReviewDialogNegativeButton
                    val negativeButton = ViewBindings.findChildViewById<Button>(view, R.id.ordersAppReviewDialogNegativeButton)
                    if (negativeButton != null) {
                        // The cast throws ClassCastException unless the layout's root is a
                        // ConstraintLayout; the same root fills two slots of the binding.
                        val root = view as ConstraintLayout
                        missingId = R.id.ordersAppReviewDialogPositiveButton
                        val positiveButton = ViewBindings.findChildViewById<Button>(view, R.id.ordersAppReviewDialogPositiveButton)
                        if (positiveButton != null) {
                            missingId = R.id.ordersAppReviewDialogSubtitle
                            val subtitleView = ViewBindings.findChildViewById<TextView>(view, R.id.ordersAppReviewDialogSubtitle)
                            if (subtitleView != null) {
                                missingId = R.id.ordersAppReviewDialogTitle
                                val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.ordersAppReviewDialogTitle)
                                if (titleView != null) {
                                    missingId = R.id.ordersAppReviewDialogTopPinImageView
                                    // The top pin is only checked for presence and is not passed
                                    // to the binding.
                                    if (ViewBindings.findChildViewById<ImageView>(view, R.id.ordersAppReviewDialogTopPinImageView) != null) {
                                        val newBinding = ContentBinding(
                                            root, dialogLayout, closeView, logoView,
                                            negativeButton, root, positiveButton, subtitleView, titleView, 1
                                        )
                                        binding = newBinding
                                        return newBinding.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back presses and outside taps leave the sheet open; it closes only through the dismiss
        // calls below.
        isCancelable = false

        // requireNotNull throws if onCreateView did not set the binding; the casts assume those
        // binding slots hold an ImageView and two Buttons.
        with(requireNotNull(binding)) {
            (secondView as ImageView).setOnClickListener { viewModel.dismissDialog() }
            (sixthView as Button).setOnClickListener { viewModel.resetSelection() }
            (fourthView as Button).setOnClickListener { viewModel.clearSelection() }
        }

        with(viewModel) {
            // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
            // and are not doubled when the view is recreated.
            dismissRequests.observe(viewLifecycleOwner) { dismiss() }
            clearSelectionRequests.observe(viewLifecycleOwner) {
                clearPreferences()
                dismiss()
            }
            // Removes any fragment already under the sad review tag in the same transaction before
            // showing the new one, so only one copy exists, then closes this sheet.
            resetRequests.observe(viewLifecycleOwner) {
                val dialog = OrdersSadAppReviewDialog()
                val transaction = parentFragmentManager.beginTransaction()
                parentFragmentManager.findFragmentByTag("sad_app_review_dialog_tag")?.let { transaction.remove(it) }
                dialog.show(transaction, "sad_app_review_dialog_tag")
                dismiss()
            }
            // Only a false state starts the review flow; true is ignored.
            feedbackStates.observe(viewLifecycleOwner) { success ->
                if (!success) startRateIntent()
            }
        }
    }

    override fun dismissDialog() {
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Requests a ReviewInfo from Play and launches the review flow only if that request succeeds;
     * once the launch task completes, successfully or not, it logs and tells the view model.
     */
    private fun startRateIntent() {
        val context = requireActivity()

        val reviewManager = ReviewManagerFactory.create(context)
        val flow = reviewManager.requestReviewFlow()
        flow.addOnCompleteListener { requestFlowTask ->
            if (requestFlowTask.isSuccessful) {
                val reviewInfo = requestFlowTask.result
                reviewManager.launchReviewFlow(context, reviewInfo).addOnCompleteListener {
                    AppLogger.infoFunc(context.getString(R.string.orders_rating_dialog_success))
                    viewModel.onAppReviewCompleted()
                }
            }
        }
        // Runs at once, before the asynchronous listeners fire; they use the activity captured
        // above rather than this fragment's context.
        dismiss()
    }

}
