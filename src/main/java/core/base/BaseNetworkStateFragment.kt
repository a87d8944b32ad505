/*
 * Displays network-loss and view-model errors in a dialog fragment through one private error
 * handler bound to its view. The network receiver is registered in onStart and unregistered in
 * onStop. onViewCreated attaches the handler and subscribes to network state and three view-model
 * event streams under the view lifecycle. onDestroyView detaches the handler before the base
 * teardown. Every report passes through small helpers that fix ErrorOptions(0).
 */
package core.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModel
import app.dialog3.ViewModelDialogFragment
import appcomponent.AppComponentProvider
import errors.DefaultErrorHandler
import errors.ErrorHandler
import errors.ErrorOptions
import kotlin.reflect.KClass
import ru.sysavik.client.network.NetWorkStateListener
import ru.sysavik.client.network.NetworkManager
import ru.sysavik.express.android.R

/**
 * Базовый фрагмент с учетом измения состония сети
 */
abstract class BaseNetworkStateFragment<VM: BaseViewModel>(
    viewModelClass: KClass<out ViewModel>,
    @LayoutRes  layoutId: Int,
): ViewModelDialogFragment<VM>(viewModelClass, layoutId) {

    private val errorHandler: ErrorHandler by lazy { DefaultErrorHandler() }

    /**
     * Lazy because requireActivity needs an attached fragment; the application context must
     * implement AppComponentProvider or the cast throws.
     */
    private val networkManager: NetworkManager by lazy {
        (requireActivity().applicationContext as AppComponentProvider).appComponent.networkManager
    }
    private var networkStateListener: NetWorkStateListener? = null

    override fun onDestroyView() {
        errorHandler.detach()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        networkStateListener = networkManager.registerNetworkStateReceiver()
    }

    /**
     * Not final here, so an override must still call this or the receiver stays registered.
     */
    override fun onStop() {
        networkStateListener?.let { networkManager.unregisterNetworkStateReceiver(it) }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        errorHandler.attach(view)

        networkManager.networkStateLiveData.observe(
            viewLifecycleOwner,
            {
                // Any state other than UN_AVAILABLE hides the current error, including one shown
                // from the view-model streams.
                if (it == NetworkManager.State.UN_AVAILABLE) {
                    reportThrowable(
                        Throwable(
                            getString(
                                R.string.global_error_network_description
                            )
                        )
                    )
                } else {
                    errorHandler.hideError()
                }
            }
        )

        viewModel.errorEvents.observe(
            viewLifecycleOwner,
            {
                // The event value is ignored; each error event shows the fixed network
                // description.
                reportThrowable(
                    Throwable(
                        getString(
                            R.string.global_error_network_description
                        )
                    )
                )
            }
        )

        viewModel.httpErrorEvents.observe(
            viewLifecycleOwner,
            {
                reportError(it)
            }
        )

        viewModel.messageEvents.observe(
            viewLifecycleOwner,
            {
                reportMessage(it)
            }
        )
    }

    /**
     * Protected, so subclasses can report their own throwables through the same handler and
     * options.
     */
    protected fun reportThrowable(e: Throwable) {
        errorHandler.showError(e, ErrorOptions(0))
    }

    private fun reportMessage(message: String) {
        errorHandler.showMessage(message, ErrorOptions(0))
    }

    private fun reportError(error: Throwable) {
        errorHandler.showError(error, ErrorOptions(0))
    }
}
