/*
 * Hosts the app's main screen as one fragment that swaps child screens into a single container
 * whenever the view model's LiveData streams emit: stack holder, onboarding delegate, auth,
 * service selection and the support chat. Child screens and dialogs call back through the listener
 * interfaces this class implements, and most non-empty callbacks forward to the view model, whose
 * streams then drive the observers below. Two non-exported broadcast receivers pass deep links
 * into the view model; they are registered in onViewCreated and unregistered in onDestroy.
 * onAttach must run first, because it injects the fields and finds owner and broadcastSender,
 * which later callbacks and onViewCreated use.
 */
package ru.sysavik.client.main_impl.ui.main.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import auth.AuthFeatureApi

import ui.backpress.addBackPressCallback

import app.dialog3.ViewModelFragment

import app.viewmodels.providers.CanceledOrderFragment

import app.viewmodel.factory2.CancelledNotPaidFragment

import app.changedorder.ChangedOrderDialog

import app.address.analytics.getAppComponent

import address.selector.contract.AddressSelectorComponent

import ui.extensions.FragmentExtensions

import app.binding3.FailedToPayOrderFragment

import fragments.dialogFragmentManager

import dialogutil.showSafely

import snackbar.createWarningSnackbar

import javax.inject.Inject

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import mainhost.BroadcastSender
import mainhost.MainHost

import orders.navigation.OrdersScreenFactory

import app.feature.MainViewModel

import nightshop.NightShopDialog

import torsarex.TorsaRexDialogFragment

import app.contracts.Provider

import app.orders.navigation.OrdersNavigator

import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R

import stories2.StoriesApi


import actions.Source

import app.ui.navigation.MainNavigationFragment

import supportchat.SupportChatFeatureApi
import supportchat.SupportChatOwner

import supportchatcontroller.SupportChatController

import systembars.setNavigationBarColor
import systembars.setSystemBarsColor

import timber.log.Timber

import app.viewmodel.InjectingViewModelFactory

/**
 * Implements one listener per hosted screen or dialog. The dialogs shown below get this fragment
 * as their target fragment, so they can call back into it.
 */
class MainFragment :
    ViewModelFragment<MainViewModel>(MainViewModel::class, R.layout.main_fragment_main),
    Source.Callback,
    Provider.Observer,
    AuthFeatureApi.AuthListener,
    StoriesApi.StoriesListener,
    OrdersScreenFactory.ScreenCallbacks,
    SupportChatOwner,
    ChangedOrderDialog.Listener,
    CanceledOrderFragment.Listener,
    CancelledNotPaidFragment.CancelledNotPaidListener,
    FailedToPayOrderFragment.PaymentLinkListener,
    SupportChatFeatureApi.SupportChatListener {

    companion object {
        const val DEFAULT_INDEX: Int = 0

        /**
         * Dialog tags are looked up before showing, so an older dialog of the same kind is removed
         * in the same transaction that shows the new one.
         */
        private const val REPAY_DIALOG_TAG = "orders_repay_dialog"
        private const val ORDER_DETAILS_DIALOG_TAG = "order_details_dialog"
    }

    @Inject
    lateinit var splashFeatureApi: Source

    @Inject
    lateinit var onboardingFeatureApi: Provider

    @Inject
    lateinit var authFeatureApi: AuthFeatureApi

    @Inject
    lateinit var enterFeatureApi: AddressSelectorComponent

    @Inject
    lateinit var selectServiceFeatureApi: StoriesApi

    @Inject
    lateinit var mainNavigationFeatureApi: OrdersScreenFactory

    @Inject
    lateinit var ordersFeatureApi: OrdersNavigator

    @Inject
    lateinit var supportChatFeatureApi: SupportChatFeatureApi

    @Inject
    lateinit var supportChatController: SupportChatController

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    /**
     * Returns the factory injected in onAttach, so it is only usable after that injection.
     */
    override fun createViewModelFactory(): InjectingViewModelFactory {
        return abstractViewModelFactory
    }

    private val mainDependencies by lazy {
        (requireActivity().applicationContext as AppProviderHolder).appComponent
    }
    /**
     * Set in onAttach by searching the target fragment, then the parent chain, then the activity.
     * onCompleteSplashAnim and onFIONotAdded forward to it.
     */
    private lateinit var owner: MainHost.RetryListener
    /**
     * Found the same way as owner. onViewCreated asks it for a pending deep link once the navigate
     * receiver is registered.
     */
    private lateinit var broadcastSender: BroadcastSender

    /**
     * Handles the UpdateFragment action. A missing "deeplink" extra reaches onReceiveDeepLink as
     * an empty string, while the receiver below passes null on to handleDeepLink.
     */
    private val deepLinkReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val deeplink: String? = intent.getStringExtra("deeplink")
            viewModel.onReceiveDeepLink(deeplink ?: "")
        }
    }
    private val handleDeepLinkReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val deepLink = intent?.getStringExtra("deeplink")
            viewModel.handleDeepLink(deepLink)
        }
    }

    /**
     * Sets the navigation bar back to black before the base detach, since onAttach made the system
     * bars white.
     */
    override fun onDetach() {
        setNavigationBarColor(Color.BLACK, this)
        super.onDetach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // collectLatest cancels the chat's setup still running when a new state arrives, so
        // only the latest user is authorized. The scope is tied to the view lifecycle, so
        // collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.chatToggleStateFlow.collectLatest { (isEnabled, user) ->
                if (isEnabled && user != null) {
                    // coroutineScope makes the collector wait for every child the setup starts
                    // (on each return to the screen: start the session, wake it up with the
                    // user), so cancellation by a newer state reaches them too.
                    coroutineScope {
                        SetUpSupportChatCoroutine(this@MainFragment, user).run { execute() }
                    }
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back on this screen, when not handled by a child, first leaves a screen shown on the back
        // stack (sign-in, the support chat), and with none finishes the activity. The callback is
        // tied to the view lifecycle, so it is removed along with the view.
        requireActivity().onBackPressedDispatcher.addBackPressCallback(
            activity = requireActivity(),
            owner = viewLifecycleOwner,
            handleIntercept = {
                if (childFragmentManager.backStackEntryCount > 0) childFragmentManager.popBackStack()
                else requireActivity().finish()
                true
            }
        )
        // Registered before sendPendingDeeplink below, so a pending link that is sent at once with
        // this action can still be received.
        ContextCompat.registerReceiver(
            requireContext(),
            handleDeepLinkReceiver,
            IntentFilter("ru.sysavik.client.action.NavigateByDeeplink"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        broadcastSender.sendPendingDeeplink()
        ContextCompat.registerReceiver(
            requireContext(),
            deepLinkReceiver,
            IntentFilter("ru.sysavik.client.action.UpdateFragment"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        with(viewModel) {
            // Each emission replaces the container with a stack holder built from the value. The
            // !! throws if the factory returns null. When reload is set, the previous screen stays
            // on the back stack.
            addressState.observe(viewLifecycleOwner) { stackHolder ->
                Timber.tag("AZAZA")
                Timber.d("openStackHolderFragmentLiveData")
                showFragment(
                    mainNavigationFeatureApi.createStacksHolder(stackHolder.value)!!,
                    stackHolder.reload.isReload
                )
            }
            // The splash fragment sits in its own container under the tag "splash_fragment".
            // Hiding removes it only if it is present, so a repeated false does nothing. A true
            // adds a fresh instance only when none is present.
            bottomSheetVisibleView.observe(viewLifecycleOwner) { isVisible ->
                if (!isVisible) {
                    // Without the splash the status bar is white with dark icons. With the splash
                    // (the else branch) it is red with light icons.
                    FragmentExtensions.setStatusBarColor(this@MainFragment, R.color.white)
                    FragmentExtensions.setLightStatusBar(this@MainFragment, true)
                    childFragmentManager.findFragmentByTag("splash_fragment")?.let {
                        with(childFragmentManager.beginTransaction()) {
                            remove(it)
                            commit()
                        }
                    }
                } else {
                    FragmentExtensions.setStatusBarColor(this@MainFragment, R.color.red)
                    FragmentExtensions.setLightStatusBar(this@MainFragment, false)
                    if (childFragmentManager.findFragmentByTag("splash_fragment") == null) {
                        childFragmentManager.beginTransaction()
                            .add(
                                R.id.splashFragmentContainerView,
                                splashFeatureApi.getAction(),
                                "splash_fragment"
                            )
                            .commit()
                    }
                }
            }
            // The emitted value is ignored. Any emission shows the onboarding delegate without
            // adding a back stack entry.
            storiesState.observe(viewLifecycleOwner) {
                showFragment(onboardingFeatureApi.delegate, false)
            }
            // auth.value must be non-null or the !! throws. The reload flag decides whether Back
            // can return to the previous screen.
            messageView.observe(viewLifecycleOwner) { auth ->
                showFragment(authFeatureApi.authFragment(auth.value!!), auth.reload.isReload)
            }
            // Two paths depend on the reload flag. Without reload, openStories' fragment replaces
            // the screen through showFragment, and addToBackStack is always false in this branch.
            // With reload, buildStories' fragment replaces it with animations disabled (0, 0) and
            // is always pushed.
            shopServicesView.observe(viewLifecycleOwner) { factory ->
                if (!factory.reload.isReload) {
                    showFragment(
                        fragment = selectServiceFeatureApi.openStories(factory.value),
                        addToBackStack = factory.reload.isReload
                    )
                } else {
                    // For example, reload = true leads here: the screen is swapped without
                    // animation and Back pops to the prior screen via the back callback.
                    val activityFragment = selectServiceFeatureApi.buildStories(factory.value)
                    val activity = factory.reload.isReload

                    childFragmentManager.beginTransaction()
                        .setCustomAnimations(0, 0)
                        .replace(R.id.fragmentContainerView, activityFragment, null as String?)
                        .apply {
                            if (activity) {
                                addToBackStack(null)
                            }
                        }
                        .commit()

                }
            }

            // Shows the order details dialog over the current screen of the active tab (see
            // openOrderDetails).
            orderIdView.observe(viewLifecycleOwner) {
                openOrderDetails(it)
            }
            // The dialog lives in the parent's fragment manager. Any earlier
            // "not_available_shop_dialog" is removed in the same transaction that shows the new
            // one, so at most one instance carries the tag. Request code 1 links it back to this
            // fragment.
            notAcceptView.observe(viewLifecycleOwner) {
                val dialog = TorsaRexDialogFragment()
                val transaction = parentFragmentManager.beginTransaction()
                parentFragmentManager.findFragmentByTag("not_available_shop_dialog")
                    ?.let { transaction.remove(it) }
                dialog.setTargetFragment(this@MainFragment, 1)
                dialog.show(transaction, "not_available_shop_dialog")
            }
            // Same pattern as above, with the emitted time passed to the dialog under
            // "work_time_arg".
            workTimeView.observe(viewLifecycleOwner) { time ->
                val dialog = NightShopDialog()
                dialog.arguments = bundleOf(
                    "work_time_arg" to time
                )
                val transaction = parentFragmentManager.beginTransaction()
                parentFragmentManager.findFragmentByTag("night_shop_dialog")
                    ?.let { transaction.remove(it) }
                dialog.setTargetFragment(this@MainFragment, 1)
                dialog.show(transaction, "night_shop_dialog")
            }
            // A null url shows a "category not available" warning snackbar instead of the sheet.
            deepLinkView.observe(viewLifecycleOwner) { url ->
                url?.let {
                    selectServiceFeatureApi.createStoriesSheet(requireContext(), it).showSafely()
                } ?: run {
                    createWarningSnackbar(requireView(), getString(R.string.main_category_not_available)).show()
                }
            }
            // Unlike the dialogs above, an already shown "changed_order_dialog" is kept and the
            // new data is ignored. Null data shows nothing.
            cartCountLiveData.observe(viewLifecycleOwner) { data ->
                data?.let {
                    if (parentFragmentManager.findFragmentByTag("changed_order_dialog") == null) {
                        val dialog = ChangedOrderDialog()
                        dialog.arguments = bundleOf(
                            "product_pictures" to data.pictures,
                            "order_id" to data.orderId
                        )
                        val transaction = parentFragmentManager.beginTransaction()
                        dialog.setTargetFragment(this@MainFragment, 1)
                        dialog.show(transaction, "changed_order_dialog")
                    }
                }
            }
            // Same keep-existing rule, for the canceled order dialog.
            bannerLiveData.observe(viewLifecycleOwner) { data ->
                data?.let {
                    if (parentFragmentManager.findFragmentByTag("canceled_order_dialog") == null) {
                        val dialog = CanceledOrderFragment()
                        dialog.arguments = bundleOf(
                            "product_pictures" to data.pictures,
                            "order_id" to data.orderId
                        )
                        val transaction = parentFragmentManager.beginTransaction()
                        dialog.setTargetFragment(this@MainFragment, 1)
                        dialog.show(transaction, "canceled_order_dialog")
                    }
                }
            }
            // A missing payment link is passed as an empty string, so the argument is never null.
            notificationLiveData.observe(viewLifecycleOwner) { data ->
                data?.let {
                    if (parentFragmentManager.findFragmentByTag("failed_order_dialog") == null) {
                        val dialog = FailedToPayOrderFragment()
                        dialog.arguments = bundleOf(
                            "product_pictures" to data.pictures,
                            "order_id" to data.orderId,
                            "order_payment_link" to (data.paymentLink ?: "")
                        )
                        val transaction = parentFragmentManager.beginTransaction()
                        dialog.setTargetFragment(this@MainFragment, 1)
                        dialog.show(transaction, "failed_order_dialog")
                    }
                }
            }
            // Same keep-existing rule, for the cancelled-not-paid dialog.
            profileBadgeLiveData.observe(viewLifecycleOwner) { data ->
                data?.let {
                    if (parentFragmentManager.findFragmentByTag("cancelled_not_paid_dialog") == null) {
                        val dialog = CancelledNotPaidFragment()
                        dialog.arguments = bundleOf(
                            "product_pictures" to data.pictures,
                            "order_id" to data.orderId
                        )
                        val transaction = parentFragmentManager.beginTransaction()
                        dialog.setTargetFragment(this@MainFragment, 1)
                        dialog.show(transaction, "cancelled_not_paid_dialog")
                    }
                }

            }
            // The repay dialog goes into this fragment's child manager, not the parent's. Any
            // earlier one under REPAY_DIALOG_TAG is removed in the same transaction.
            basketResultView.observe(viewLifecycleOwner) {
                val dialog = ordersFeatureApi.createRepayDialog(it)
                val fragment = childFragmentManager.beginTransaction()
                childFragmentManager.findFragmentByTag(REPAY_DIALOG_TAG)
                    ?.let { existing -> fragment.remove(existing) }
                dialog.show(fragment, REPAY_DIALOG_TAG)
            }
        }
    }

    override fun onChatRequested() = openSupportChat()

    /**
     * Replaces the main container with the chat and pushes the change, so Back pops it through the
     * back callback from onViewCreated.
     */
    fun openSupportChat() {
        val f = supportChatFeatureApi.supportChatFragment()
        childFragmentManager.beginTransaction()
            .replace(
                R.id.fragmentContainerView,
                f,
                null
            )
            .addToBackStack(null)
            .commit()
    }

    /**
     * Asks the view model to repeat the current destination. onFIOPassed and onFIOAdded do the
     * same.
     */
    fun onServiceEntered() {
        viewModel.repeatCurrentDestination()
    }

    override fun onDescriptionSelected(orderId: String) {
        openOrderDetails(orderId)
    }

    /**
     * Wraps the order id and link as RepayDialogData for the view model.
     */
    override fun showPaymentLink(orderId: String, paymentLink: String) {
        viewModel.showRepayDialog(OrdersNavigator.RepayDialogData(orderId, paymentLink))
    }

    /**
     * Marks onboarding as passed in the view model.
     */
    override fun onSelect() {
        viewModel.onOnboardingPassed()
    }

    /** The onboarding's page has loaded: the splash goes, the onboarding stays until its skip or purchases link (onSelect). */
    override fun onCancel() {
        viewModel.onPause()
    }

    /**
     * Hands the services to the view model. onAuthPassed does the same.
     */
    fun onServicesAdded(services: List<ShopService>) {
        viewModel.emitShopServices(services)
    }

    /**
     * Asks the view model to emit the current destination again.
     */
    override fun onStoriesClosed() {
        viewModel.emitCurrentDestination()
    }

    /** The tab host's retry: the current destination is shown again. */
    override fun onRetry() {
        viewModel.emitCurrentDestination()
    }

    /** The tab host is done with the signed-in user (the profile's log out): a new one opens on its first tab. */
    override fun dismiss() {
        viewModel.emitEmptyDestination()
    }

    override fun onConfirm() {
    }

    /**
     * Forwards to owner, which onAttach must have set.
     */
    fun onCompleteSplashAnim() {
        owner.onCompleteSplashAnim()
    }

    /**
     * Passes the splash action's completion to the view model.
     */
    override fun onComplete() {
        viewModel.onCompleteSplashAction()
    }

    override fun onFIOPassed() {
        viewModel.repeatCurrentDestination()
    }

    override fun onAuthPassed(services: List<ShopService>) {
        viewModel.emitShopServices(services)
    }

    override fun onFIOAdded() {
        viewModel.repeatCurrentDestination()
    }

    override fun onFIONotAdded() {
        // Forwards to owner, like onCompleteSplashAnim.
        owner.onFIONotAdded()
    }

    override fun onAuthError() {
    }

    override fun onReLoginError() {
    }

    override fun onUserAddedButNoFio() {
        viewModel
    }

    override fun onCallClick(phone: String) {
    }

    override fun onPhoneClick(phone: String) {
    }

    override fun onUnreadMessagesChanged(hasUnread: Boolean) {
    }

    /**
     * This callback, onOrderReplacementDeclined and onOrderCancelled all close the order by id
     * through onOrderCloseClick.
     */
    override fun onOrderIdSelected(orderId: String) {
        viewModel.onOrderCloseClick(orderId)
    }

    fun onOrderReplacementDeclined(orderId: String) {
        viewModel.onOrderCloseClick(orderId)
    }

    override fun onOrderCancelled(orderId: String) {
        viewModel.onOrderCloseClick(orderId)
    }

    override fun onStoriesOpened() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection comes first, because everything below and every later callback reads @Inject
        // fields.
        getAppComponent().injectMainFragment(this)
        // Listener is looked up in the target fragment, then up the parent chain, then in the activity
        owner = targetFragment as? MainHost.RetryListener ?: run {
            var fragment: Fragment = this
            var listener: MainHost.RetryListener? = null
            // Walks up one parent per pass. Example: with parent P under activity A, P is checked
            // first; if P is not a listener, P has no parent, so A is checked. If nothing matches,
            // error() throws IllegalStateException and attaching fails.
            while (true) {
                if (fragment.parentFragment == null) {
                    listener = activity as? MainHost.RetryListener
                    break
                }
                fragment = fragment.requireParentFragment()
                if (fragment is MainHost.RetryListener) {
                    listener = fragment
                    break
                }
            }
            listener
                ?: error("Nor targetFragment, neither parentFragment (or activity) implements listener ${MainHost.RetryListener::class.java}")
        }
        // While attached, the system bars are white with dark status bar icons. onDetach resets
        // the navigation bar.
        setSystemBarsColor(Color.WHITE, this)
        FragmentExtensions.setLightStatusBar(this, true)

        // Same search as for owner, for BroadcastSender. The sender found here is used in
        // onViewCreated.
        broadcastSender = targetFragment as? BroadcastSender ?: run {
            var fragment: Fragment = this
            var listener: BroadcastSender? = null
            while (true) {
                if (fragment.parentFragment == null) {
                    listener = activity as? BroadcastSender
                    break
                }
                fragment = fragment.requireParentFragment()
                if (fragment is BroadcastSender) {
                    listener = fragment as BroadcastSender
                    break
                }
            }
            listener
                ?: error("Nor targetFragment, neither parentFragment (or activity) implements listener ${BroadcastSender::class.java}")
        }
    }

    /**
     * Every main screen shares one container, so each call replaces the current one. Only with
     * addToBackStack can Back return to it.
     */
    private fun showFragment(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(
            R.id.fragmentContainerView,
            fragment,
            null
        )
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        transaction.commit()
    }

    // Shows the order details dialog over the current fragment of the stack holder tab
    private fun openOrderDetails(orderId: String) {
        // Descends three levels: the first child of this fragment, its first
        // MainNavigationFragment child, then that fragment's first child. If any level is missing,
        // the method returns silently and shows nothing.
        val hostFragment = childFragmentManager
            .fragments.firstOrNull() ?: return
        val stackHolder = hostFragment.childFragmentManager.fragments
            .firstOrNull { it is MainNavigationFragment } ?: return
        val currentFragment = stackHolder.childFragmentManager.fragments.firstOrNull() ?: return
        val dialog = ordersFeatureApi.createOrderDetailsFragment(orderId, null, false)
        // The dialog goes to the manager given by dialogFragmentManager() for that fragment, and
        // an older details dialog there is removed in the same transaction.
        val transaction = currentFragment.dialogFragmentManager().beginTransaction()
        currentFragment.dialogFragmentManager()
            .findFragmentByTag(ORDER_DETAILS_DIALOG_TAG)
            ?.let { transaction.remove(it) }
        dialog.setTargetFragment(currentFragment, 1)
        dialog.show(transaction, ORDER_DETAILS_DIALOG_TAG)
    }

    override fun onDestroy() {
        // Releases the support chat controller before the receivers are unregistered.
        supportChatController.destroy()
        // These receivers were registered in onViewCreated. Unregistering them here, before super,
        // keeps them from reaching a destroyed fragment.
        requireContext().unregisterReceiver(deepLinkReceiver)
        requireContext().unregisterReceiver(handleDeepLinkReceiver)
        super.onDestroy()
    }

    override fun onStop() {
        // Stops the chat controller before the base onStop. The collector in onCreateView sets the
        // chat up again when a state arrives.
        supportChatController.stop()
        super.onStop()
    }

}
