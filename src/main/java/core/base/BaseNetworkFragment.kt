/*
 * Shows network and view-model errors in a bottom-sheet fragment through one error handler bound
 * to its view. The network receiver lives from onStart to onStop. onViewCreated attaches the
 * handler and subscribes to network state and three view-model event streams under the view
 * lifecycle. The handler is detached in onDestroyView, before the base class tears the view down.
 */
package core.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModel
import app.dialog3.ViewModelBottomSheetFragment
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
abstract class BaseNetworkFragment<VM: BaseViewModel>(
    viewModelClass: KClass<out ViewModel>,
    @LayoutRes  layoutId: Int,
): ViewModelBottomSheetFragment<VM>(viewModelClass, layoutId) {

    /**
     * Created on first use and public, so subclasses and callers reach the same handler the view
     * is attached to.
     */
    val errorHandler: ErrorHandler by lazy { DefaultErrorHandler() }

    /**
     * Resolved lazily because requireActivity only works once the fragment is attached; the
     * application context must implement AppComponentProvider or the cast throws.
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
     * Final, so subclasses cannot skip unregistering the receiver from onStart; does nothing if no
     * listener was stored.
     */
    final override fun onStop() {
        networkStateListener?.let { networkManager.unregisterNetworkStateReceiver(it) }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        errorHandler.attach(view)

        networkManager.networkStateLiveData.observe(
            viewLifecycleOwner,
            { state ->
                if (state == NetworkManager.State.UN_AVAILABLE) {
                    // UN_AVAILABLE shows the generic network text; any other state hides whatever
                    // error is shown, including ones from the view-model streams below.
                    errorHandler.showError(
                        Throwable(
                            getString(
                                R.string.global_error_network_description
                            )
                        ),
                        ErrorOptions(0)
                    )
                } else {
                    errorHandler.hideError()
                }
            }
        )

        // The event value is ignored; every error event shows the same network description text.
        viewModel.errorEvents.observe(
            viewLifecycleOwner,
            { e ->
                errorHandler.showError(
                    Throwable(
                        getString(
                            R.string.global_error_network_description
                        )
                    ),
                    ErrorOptions(0)
                )
            }
        )

        // Unlike errorEvents, HTTP errors are shown with their own throwable.
        viewModel.httpErrorEvents.observe(
            viewLifecycleOwner,
            { e ->
                errorHandler.showError(
                    e,
                    ErrorOptions(0)
                )
            }
        )

        viewModel.messageEvents.observe(
            viewLifecycleOwner,
            { message ->
                errorHandler.showMessage(
                    message,
                    ErrorOptions(0)
                )
            }
        )
    }

    protected fun isVpnConnected(): Boolean {
        return networkManager.checkVpnConnected()
    }
}
