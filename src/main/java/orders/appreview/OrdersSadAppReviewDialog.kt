/*
 * Collects a free-text comment in a bottom sheet that back and outside taps cannot close. Typing
 * stores the trimmed text in ReplacementViewModel and enables or disables the submit button.
 * Submit sends the raw field text, and the resulting submit request swaps this sheet for
 * OrdersSuccessAppReviewDialog. A dismiss request runs onSubmitClick, which opens
 * OrdersDropCommentDialog targeting this sheet when text remains and closes the sheet otherwise.
 */
package orders.appreview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.addTextChangedListener
import ordersbinding.OrdersSadAppReviewDialogBinding
import app.dialog3.BaseBottomSheetFragment
import extensions.ordersComponent
import javax.inject.Inject
import replacement.model.ReplacementViewModel
import ru.sysavik.express.android.R
import app.viewmodel.InjectingViewModelFactory

class OrdersSadAppReviewDialog : BaseBottomSheetFragment<ReplacementViewModel>(
    ReplacementViewModel::class,
    R.layout.orders_dialog_sad_app_review_with_comment
) {

    companion object {
        const val REQUEST_CODE = 1
    }

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    /**
     * Null outside the span from onCreateView to onDestroyView; requireBinding throws there.
     */
    private var binding: OrdersSadAppReviewDialogBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ordersComponent().injectSadAppReviewDialog(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Stored before root is read, so requireBinding works from here until onDestroyView.
        binding = OrdersSadAppReviewDialogBinding.inflate(inflater, container)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isCancelable = false

        with(requireBinding()) {
            closeImage.setOnClickListener {
                viewModel.dismissDialog()
            }
            submitButton.setOnClickListener {
                viewModel.submitComment(editText.text.toString())
            }
            // Example: typing "  hi  " enables submit and stores "hi"; a 2600-character text shows
            // the error and leaves the stored comment at its last value. The limit is checked on
            // the untrimmed length.
            editText.addTextChangedListener(
                onTextChanged = { text, _, _, _ ->
                    val trimmedText = text.toString().trim()
                    submitButton.isEnabled = trimmedText.isNotEmpty()
                    // Texts of 2500 characters or more show an error instead of being stored
                    when {
                        text == null -> {}
                        text.length >= 2500 -> {
                            textInputLayout.error = getString(R.string.orders_app_review_comment_too_long)
                        }
                        text.length < 2500 -> {
                            textInputLayout.setError(null)
                            viewModel.addComment(trimmedText)
                        }
                    }
                }
            )
        }

        with(viewModel) {
            dismissRequests.observe(viewLifecycleOwner) {
                onSubmitClick()
            }
            // Removes any fragment already under the success tag in the same transaction, then
            // closes this sheet.
            submitRequests.observe(viewLifecycleOwner) {
                val dialog = OrdersSuccessAppReviewDialog()
                val transaction = parentFragmentManager.beginTransaction()
                parentFragmentManager.findFragmentByTag("success_review_dialog_tag")?.let { transaction.remove(it) }
                dialog.show(transaction, "success_review_dialog_tag")
                dismiss()
            }
            messages.observe(viewLifecycleOwner) {
                // Each new messages value moves focus back to the comment field.
                requireBinding().editText.requestFocus()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun requireBinding(): OrdersSadAppReviewDialogBinding = requireNotNull(binding)

    private fun onSubmitClick() {
        with(requireBinding()) {
            // Trims every character up to a space, including control characters, so an all-blank
            // field counts as empty and closes the sheet.
            val text = editText.text.toString().trim { it <= ' ' }
            if (text.isNotEmpty()) {
                val dialog = OrdersDropCommentDialog()
                val transaction = parentFragmentManager.beginTransaction()
                parentFragmentManager.findFragmentByTag("drop_comment_dialog_tag")?.let { transaction.remove(it) }
                // Links the drop-comment dialog back to this sheet with REQUEST_CODE; this sheet
                // stays open while that dialog shows.
                dialog.setTargetFragment(this@OrdersSadAppReviewDialog, REQUEST_CODE)
                dialog.show(transaction, "drop_comment_dialog_tag")
            } else {
                dismiss()
            }
        }
    }

    // Closes at once when no comment is kept, otherwise puts the comment back into the field
    override fun dismissDialog() {
        with(viewModel) {
            // Each call adds a new observer tied to the view lifecycle; if comments has no value
            // yet, nothing happens until one arrives.
            comments.observe(viewLifecycleOwner) {
                if (!it.isNullOrEmpty()) {
                    requireBinding().editText.setText(it)
                } else {
                    dismiss()
                }
            }
        }
    }

}
