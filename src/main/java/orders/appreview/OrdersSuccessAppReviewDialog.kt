/*
 * Shows a bottom sheet that back and outside taps cannot close. Both the close image and the
 * submit button call ReplacementViewModel.dismissDialog, and the sheet closes only when the
 * dismissRequests observer hears back.
 */
package orders.appreview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ordersbinding.OrdersSuccessAppReviewDialogBinding
import app.dialog3.BaseBottomSheetFragment
import extensions.ordersComponent
import javax.inject.Inject
import replacement.model.ReplacementViewModel
import ru.sysavik.express.android.R
import app.viewmodel.InjectingViewModelFactory

class OrdersSuccessAppReviewDialog : BaseBottomSheetFragment<ReplacementViewModel>(
    ReplacementViewModel::class,
    R.layout.orders_dialog_success_app_review
) {

    companion object {
        const val REQUEST_CODE = 1
    }

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: OrdersSuccessAppReviewDialogBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ordersComponent().injectSuccessAppReviewDialog(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val newBinding = OrdersSuccessAppReviewDialogBinding.inflate(inflater, container)
        binding = newBinding
        return newBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isCancelable = false

        // Neither click closes the sheet itself; both wait for the view model's dismiss request.
        with(requireNotNull(binding)) {
            closeImage.setOnClickListener {
                viewModel.dismissDialog()
            }
            submitButton.setOnClickListener {
                viewModel.dismissDialog()
            }
        }

        with(viewModel) {
            // Bound to viewLifecycleOwner, so the observer ends with the view.
            dismissRequests.observe(viewLifecycleOwner) { dismiss() }
        }
    }

    /**
     * Closes directly, skipping the view model round trip the buttons use.
     */
    override fun dismissDialog() {
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references after the view is destroyed.
        binding = null
    }

}
