/*
 * Shows a dialog that back and outside taps cannot close, with a title, a message and two buttons
 * bound by hand into an EventInfoBinding. Both clicks go to ReplacementViewModel. A dismiss
 * request from it replaces this dialog with OrdersSadAppReviewDialog, while a deselect request
 * just closes it.
 */
package orders.appreview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import core.base.BaseNetworkStateFragment
import app.ui.binding.EventInfoBinding
import extensions.ordersComponent
import javax.inject.Inject
import replacement.model.ReplacementViewModel
import ru.sysavik.express.android.R
import app.viewmodel.InjectingViewModelFactory

class OrdersDropCommentDialog : BaseNetworkStateFragment<ReplacementViewModel>(
    ReplacementViewModel::class,
    R.layout.orders_dialog_fragment_drop_comment
) {

    /**
     * Filled by injectDropCommentDialog in onAttach and handed out by createViewModelFactory;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: EventInfoBinding? = null

    companion object {
        const val REQUEST_CODE = 1
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ordersComponent().injectDropCommentDialog(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.orders_dialog_fragment_drop_comment, container, false)
        // Binds the layout by hand and reports the first view that is missing
        var missingId = R.id.ordersDropCommentDialogMessage
        // missingId is updated before each lookup, so if the title is absent the exception names
        // ordersDropCommentDialogTitle.
        val messageView = ViewBindings.findChildViewById<TextView>(view, R.id.ordersDropCommentDialogMessage)
        if (messageView != null) {
            missingId = R.id.ordersDropCommentDialogNegativeButton
            val negativeButton = ViewBindings.findChildViewById<Button>(view, R.id.ordersDropCommentDialogNegativeButton)
            if (negativeButton != null) {
                missingId = R.id.ordersDropCommentDialogPositiveButton
                val positiveButton = ViewBindings.findChildViewById<Button>(view, R.id.ordersDropCommentDialogPositiveButton)
                if (positiveButton != null) {
                    missingId = R.id.ordersDropCommentDialogTitle
                    val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.ordersDropCommentDialogTitle)
                    if (titleView != null) {
                        // The cast throws ClassCastException unless the layout's root is a
                        // ConstraintLayout.
                        val newBinding = EventInfoBinding(
                            view as ConstraintLayout, messageView, negativeButton, positiveButton, titleView
                        )
                        binding = newBinding
                        return newBinding.root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back and outside taps do not close it; only dismiss calls do.
        isCancelable = false

        // The casts assume the binding's tag and message slots hold Buttons; the clicks only
        // notify the view model, which answers through the observers below.
        with(requireNotNull(binding)) {
            (tag as Button).setOnClickListener { viewModel.deselectAll() }
            (message as Button).setOnClickListener { viewModel.dismissDialog() }
        }

        with(viewModel) {
            // Removes any fragment already under the sad review tag in the same transaction before
            // showing the new one, then closes this dialog.
            dismissRequests.observe(viewLifecycleOwner) {
                val dialog = OrdersSadAppReviewDialog()
                val transaction = parentFragmentManager.beginTransaction()
                parentFragmentManager.findFragmentByTag("sad_app_review_dialog_tag")?.let { transaction.remove(it) }
                dialog.show(transaction, "sad_app_review_dialog_tag")
                dismiss()
            }
            deselectRequests.observe(viewLifecycleOwner) { dismiss() }
        }
    }

    /**
     * Closes the dialog directly without going through the view model.
     */
    override fun dismissOnBack() {
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references; binding is unusable until the next onCreateView.
        binding = null
    }

}
