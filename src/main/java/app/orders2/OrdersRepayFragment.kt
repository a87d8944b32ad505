/*
 * Shows a bottom sheet with a WebView that loads each URL the view model emits and reports payment
 * progress through JaldeMexWebClient. A success emission tells a parent that implements
 * WebNavigator.BackListener to go back, then dismisses the sheet.
 */
package app.orders2

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import app.dialog3.BaseBottomSheetFragment
import app.viewmodel.InjectingViewModelFactory
import extensions.ordersComponent
import javax.inject.Inject
import jaldemex.OrdersRepayViewModel
import ru.sysavik.express.android.R
import webview.WebNavigator

class OrdersRepayFragment : BaseBottomSheetFragment<OrdersRepayViewModel>(
    OrdersRepayViewModel::class,
    R.layout.orders_repay_fragment
) {

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    companion object {
        // Gives the web client access to the fragment's view model.
        fun viewModelOf(fragment: OrdersRepayFragment): OrdersRepayViewModel {
            return fragment.viewModel
        }
    }

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    override fun dismissDialog() {
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills the lateinit factory. This must happen before createViewModelFactory is called,
        // since reading the factory earlier throws.
        ordersComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.webViewUrl
            .observe(viewLifecycleOwner) {
                // Each new URL replaces the page in the same WebView.
                requireView().findViewById<WebView>(R.id.ordersRepayWebView).loadUrl(it)
            }

        // Any emission on success closes the sheet, whatever value it carries; the screen that opened it
        // (the orders list, HOME's order statuses) reads its orders again.
        viewModel.success
            .observe(viewLifecycleOwner) {
                (parentFragment as? WebNavigator.BackListener)?.onBack()
                dismiss()
            }

        requireView().findViewById<WebView>(R.id.ordersRepayWebView).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // The client reaches the view model only through the companion's viewModelOf, so it is
            // given this fragment rather than the model.
            webViewClient = JaldeMexWebClient(fragment =this@OrdersRepayFragment)
        }
    }
}
