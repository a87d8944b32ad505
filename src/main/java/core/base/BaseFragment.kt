/*
 * Base fragment that ties a view model to shared error display and network state. An error handler
 * is attached to the view in onViewCreated and detached in onDestroyView. A network receiver is
 * registered in onStart and unregistered in onStop. Network loss and errorEvents show the
 * network-error text, httpErrorEvents show the throwable itself, and messageEvents show as plain
 * text.
 */
package core.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import ru.sysavik.client.core_di.AppProviderHolder
import errors.DefaultErrorHandler
import errors.ErrorHandler
import errors.ErrorOptions
import kotlin.reflect.KClass
import ru.sysavik.client.network.NetWorkStateListener
import ru.sysavik.client.network.NetworkManager
import ru.sysavik.express.android.R
import app.dialog3.ViewModelFragment

abstract class BaseFragment<VM : BaseViewModel>(
        viewModelClass: KClass<out ViewModel>,
        @LayoutRes layoutRes: Int = 0
) : ViewModelFragment<VM>(viewModelClass, layoutRes) {

    companion object {

        private fun BaseFragment<*>.reportMessage(message: String) {
            errorHandler.showMessage(message = message, options = ErrorOptions(0))
        }

        /**
         * Used as the lazy initializer below, so each fragment instance gets its own
         * DefaultErrorHandler, created on first use.
         */
        private object HandlerFactory : Function0<ErrorHandler> {
            override fun invoke(): ErrorHandler = DefaultErrorHandler()
        }

        private val BaseFragment<*>.errorHandler: ErrorHandler
            get() {
                return errorHandlerDelegate.value
            }

        private fun BaseFragment<*>.reportError(throwable: Throwable, options: ErrorOptions = ErrorOptions(0)) {
            errorHandler.showError(throwable = throwable, options = options)
        }
    }

    private var networkListener: NetWorkStateListener? = null

    private val errorHandlerDelegate = lazy(HandlerFactory)

    /**
     * The cast needs the application to implement AppProviderHolder, and requireContext means
     * first use must come after attach.
     */
    private val networkManager: NetworkManager by lazy {
        (requireContext().applicationContext as AppProviderHolder)
                .appComponent.networkManager
    }

    override fun onDestroyView() {
        // Releases the view attached in onViewCreated before the view is destroyed.
        errorHandler.detach()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The returned listener is kept so onStop can unregister that same instance.
        networkListener = networkManager.registerNetworkStateReceiver()
    }

    override fun onStop() {
        networkListener?.let {
            networkManager.unregisterNetworkStateReceiver(it)
        }
        super.onStop()
    }

     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        errorHandler.attach(view)

        networkManager.networkStateLiveData.observe(viewLifecycleOwner, Observer {
            // Any state other than UN_AVAILABLE hides the error shown for a lost network.
            if (it == NetworkManager.State.UN_AVAILABLE)
                handleError(Throwable(getString(R.string.global_error_network_description)))
            else errorHandler.hideError()
        })

        with(viewModel) {
            errorEvents.observe(viewLifecycleOwner) {
                // The event's own throwable is ignored; the network-error text is always shown.
                handleError(Throwable(getString(R.string.global_error_network_description)))
            }
            httpErrorEvents.observe(viewLifecycleOwner) {
                reportError(it)
            }
            messageEvents.observe(viewLifecycleOwner) {
                reportMessage(it)
            }
        }
    }

    /**
     * Subclasses can override this to change how network loss and errorEvents are shown.
     */
    protected open fun handleError(it: Throwable) {
              errorHandler.showError(throwable = it, options = ErrorOptions(0))
    }
}
