/*
 * Drives the splash step from its view model. On attach it finds the owner that gets onDone, and
 * it calls onDone whenever navigation emits. Update states from the view model open a hard-update
 * dialog in this fragment's child manager or a soft-update sheet in the parent's manager. Errors
 * open a network-error dialog, and a retry from it asks the view model to load again. Each dialog
 * uses its own tag, and any copy already shown under that tag is removed in the same transaction,
 * so only one of each kind is on screen.
 */
package welvevo

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.networkerror.NetworkErrorFragment
import app.viewmodel.InjectingViewModelFactory
import common.AppRestarter
import core.base.BaseFragment
import app.address.analytics.component
import app.di.factory.SplashResolverViewModel
import ru.sysavik.client.network.exception.HttpException
import ru.sysavik.express.android.R
import app.callbacks2.Callbacks.ResolverListener
import ui.util.applyInsetsListener
import javax.inject.Inject

class SplashResolverFragment :
    BaseFragment<SplashResolverViewModel>(
        SplashResolverViewModel::class,
        R.layout.splash_resolver_fragment_splash
    ),
    NetworkErrorFragment.RetryListener {
    /**
     * Set in onAttach; onDone is called on it, so it must not be read before attach.
     */
    private lateinit var featureOwner: ResolverListener

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Returns the injected factory, so it is only usable after the injection in onAttach.
     */
    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        component(this).injectCartItems(this)

        // try to get listener from target fragment
        featureOwner = targetFragment as? ResolverListener
            ?: run {
                var listener: ResolverListener? = null
                var currentFragment: Fragment = this
                while (true) {
                    if (currentFragment.parentFragment == null) {
                        // try to get listener from activity
                        listener = activity as? ResolverListener
                        break
                    }
                    // try to get listener from any parent fragment
                    currentFragment = currentFragment.requireParentFragment()
                    if (currentFragment is ResolverListener) {
                        listener = currentFragment
                        break
                    }
                }
                // Attaching without any implementing owner fails immediately rather than later
                // when onDone is needed.
                listener ?: throw IllegalStateException(
                    "Nor targetFragment, neither parentFragment (or activity) implements listener " +
                            ResolverListener::class.java.simpleName
                )
            }
    }

    override fun handleError(throwable: Throwable) {
        // The old error dialog is removed and the new one is shown in one transaction, which show
        // commits with the tag.
        childFragmentManager.beginTransaction().also { transaction ->
            childFragmentManager.findFragmentByTag(KEY_TAG_NETWORK)?.let { transaction.remove(it) }
            NetworkErrorFragment().show(transaction, KEY_TAG_NETWORK)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().applyInsetsListener(WindowInsetsPaddingListener)

        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).apply {
            setMessage(R.string.splash_resolver_alert_dialog_message)
            setCancelable(false)
            setPositiveButton(R.string.update_button_text) { dialog, which ->
                AppRestarter.restart(requireContext())
            }
            create()
        }

        with(viewModel) {
            // Every navigation emission calls onDone again; nothing here checks for repeats.
            navigation.observe(viewLifecycleOwner) { featureOwner.onDone() }
            updateState.observe(viewLifecycleOwner) {
                when (it) {
                    HttpException.NeedUpdate.UpdateType.Hard -> {
                        childFragmentManager.beginTransaction().also { transaction ->
                            childFragmentManager.findFragmentByTag(KEY_TAG_HARD_UPDATE)?.let { transaction.remove(it) }
                            HardUpdateFragment().show(transaction, KEY_TAG_HARD_UPDATE)
                        }
                    }
                    HttpException.NeedUpdate.UpdateType.Soft -> {
                        // The soft sheet goes into the parent's manager, so it is not a child of
                        // this fragment.
                        parentFragmentManager.beginTransaction().also { transaction ->
                            parentFragmentManager.findFragmentByTag(KEY_TAG_SOFT_UPDATE)?.let { transaction.remove(it) }
                            SoftUpdateFragment().show(transaction, KEY_TAG_SOFT_UPDATE)
                        }
                    }
                    // None and null need no dialog.
                    HttpException.NeedUpdate.UpdateType.None -> Unit
                    null -> Unit
                }
            }
        }
    }

    /**
     * Called through RetryListener; it reloads through the view model and does not change the
     * view.
     */
    override fun onRetry() {
        viewModel.loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    companion object {
        /**
         * The three tags must differ so that removing one kind of dialog never removes another.
         */
        private const val KEY_TAG_NETWORK = "splash_fragment_error_network_tag"
        private const val KEY_TAG_HARD_UPDATE = "splash_fragment_hard_update_tag"
        private const val KEY_TAG_SOFT_UPDATE = "splash_fragment_soft_update_tag"
    }
}
