/*
 * Hosts the resolver screen, which swaps child screens into one container as the view model fires
 * one-shot events and lays a splash fragment over them in a second container while loading.
 * Callbacks from the address selector, onboarding, splash and feature modules go to the view
 * model, some through coroutine helper objects launched in its scope. Between onStart and onStop,
 * local broadcasts carry reload requests and topic subscription changes into the view model. While
 * the screen is resumed, a job watches the saved address and checks the current shop against the
 * delivery zone. Dependencies are injected in onAttach, before the later lifecycle callbacks that
 * use the factory and the feature APIs.
 */
package ru.sysavik.client.nordetra.ui.resolver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import address.selector.contract.AddressSelectorComponent
import app.analytics.AppScreen
import core.base.BaseFragment
import com.yandex.mapkit.MapKitFactory
import ru.sysavik.client.core_di.AppProviderHolder
import app.checkout.DeliveryType
import nordetra.NordeTraViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import onboarding.OnboardingFragment
import callbacks2.ViewCallbacks
import addressmap.AddressMapViewModel
import app.resolver.NordeTraInjector
import app.callbacks2.Callbacks
import feature.FeatureApi
import app.resolver.WhiteLabelVersion
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.main_impl.ui.main.view.MainFragment
import ru.sysavik.express.android.R
import welvevo.SplashResolverFragment
import ui.extensions.FragmentExtensions
import app.viewmodel.InjectingViewModelFactory
import ui.welcome.WelcomeFragment
import timber.log.Timber

class NordeTraFragment :
    BaseFragment<NordeTraViewModel>(NordeTraViewModel::class, R.layout.hybrid_fragment_hybrid_resolver),
    AddressSelectorComponent.AddressSelectorListener,
    Callbacks.ResolverListener, ViewCallbacks.Callback, FeatureApi.FeatureListener {

    companion object {
        /**
         * Shows fragmentToShow in fragmentContainerView by replacing what is there. Nothing
         * happens if a child fragment with the same tag already exists, so a repeated event for a
         * screen that is already shown is ignored.
         */
        private fun openFragment(
            fragment: NordeTraFragment,
            fragmentToShow: Fragment,
            addToBackStack: Boolean,
            tag: String
        ) {
            Timber.tag("AZAZA")
            Timber.d("openFragment name ${fragmentToShow.javaClass.name} tag $tag")
            // For example, while "main_fragment_new" is present, another shopServices event does
            // not rebuild MainFragment with the new arguments until unitEvent removes it.
            val found = fragment.childFragmentManager.findFragmentByTag(tag)
            if (found == null) {
                val transaction = fragment.childFragmentManager.beginTransaction()
                if (addToBackStack) {
                    // The entry has no name, so Back simply pops to the previous child.
                    transaction.addToBackStack(null)
                }
                transaction.replace(
                    R.id.fragmentContainerView,
                    fragmentToShow,
                    tag
                )
                transaction.commit()
            }
        }
    }

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    @Inject
    lateinit var onBoardingResolverFeatureApi: ViewCallbacks

    @Inject
    lateinit var splashResolverFeatureApi: Callbacks

    /**
     * Resolved lazily from the application component; the first access needs the fragment to be
     * attached to an activity, because requireActivity throws otherwise.
     */
    private val appListener: AddressSelectorComponent by lazy {
        (requireActivity().applicationContext as AppProviderHolder).appComponent
            .addressSelectorFeatureApi
    }

    private val broadcastManager: LocalBroadcastManager by lazy { LocalBroadcastManager.getInstance(requireContext()) }

    /**
     * Holds the address collector started in onResume, so that at most one collector runs; it is
     * cancelled in onPause and again before a new one starts.
     */
    private var addressJob: Job? = null

    private val reloadAppBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Both a null intent and a missing extra give false, because the nullable result is
            // compared with true.
            val isClearUserData = intent?.getBooleanExtra("IS_CLEAR_USER_DATA", false) == true
            viewModel.onNeedReloadApp(isClearUserData)
        }
    }

    private val subscribeToTopicReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val isSubscribe = intent.getBooleanExtra("subscribeToTopic", false)
            // This is null when the extra is absent and is passed on unchanged.
            val topic = intent.getStringExtra("subscribeTopic")
            viewModel.updateNotificationSubscription(topic, isSubscribe)
        }
    }

    override fun showShopServices(shopServices: List<ShopService>) {
        Timber.tag("AZAZA")
        Timber.d("onNeedShowServiceSelector $shopServices")
        viewModel.postShopServices(shopServices)
    }

    override fun onResume() {
        super.onResume()
        // Cancels any collector left from an earlier resume before starting a new one.
        addressJob?.cancel()
        addressJob = viewModel.launch {
            // Outside WL2_0 the coroutine ends at once, so nothing is logged or collected.
            if (viewModel.switchAppInteractor.getLastOpenApp() != WhiteLabelVersion.WL2_0)
                return@launch
            viewModel.analytics.logDeliveryOpened()
            // Collects every emitted address until the job is cancelled in onPause.
            viewModel.addressInteractor
                .observeAddress()
                .collect { address ->
                    // Shops are only looked up while delivery is the selected mode
                    val shopAddress =
                        address.takeIf { viewModel.addressInteractor.observeAddressState().value == DeliveryType.DELIVERY }
                    // The screen-opened event is logged only when the address was kept, that is,
                    // in delivery mode.
                    shopAddress?.let {
                        viewModel.analytics.logScreenOpened(AppScreen.UNKNOWN_SCREEN)
                    }
                    // In any other mode this stays null and the shop lookup by coordinates is
                    // skipped.
                    val shopData = shopAddress?.let {
                        viewModel.marketInteractor.getShopsByCoordinates(it.latitude, it.longitude)
                    }

                    // The zone check runs only when the lookup returned at least one shop; a null
                    // result or an empty list skips it.
                    if (shopData != null && shopData.shops.isNotEmpty()) {
                        viewModel.checkCurrentShopHasLostFromDeliveryZone(shopData)
                    }
                }
        }
    }

    override fun onPause() {
        // Cancelled before super.onPause so that collection stops while the fragment is still in a
        // known state.
        addressJob?.cancel()
        addressJob = null
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        broadcastManager.registerReceiver(
            subscribeToTopicReceiver, IntentFilter("ru.sysavik.client.action.SubscribeToTopic")
        )
        // Reload requests can carry IS_CLEAR_USER_DATA; they are handled only while the fragment
        // is started.
        broadcastManager.registerReceiver(reloadAppBroadcastReceiver, IntentFilter("reload_app_action"))
        // The map SDK gets start and stop calls paired with this fragment's onStart and onStop.
        MapKitFactory.getInstance().onStart()
        broadcastManager.registerReceiver(
            subscribeToTopicReceiver,
            IntentFilter("ru.sysavik.client.action.SubscribeToTopic")
        )
        // OnStartCoroutine runs in the view model's scope on every start, not only the first.
        viewModel.launch { OnStartCoroutine(viewModel).execute() }
    }

    override fun onStop() {
        // The unregister calls mirror the registrations made in onStart.
        broadcastManager.unregisterReceiver(subscribeToTopicReceiver)
        broadcastManager.unregisterReceiver(reloadAppBroadcastReceiver)
        MapKitFactory.getInstance().onStop()
        broadcastManager.unregisterReceiver(subscribeToTopicReceiver)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The event's consumed flag decides whether the map screen is added to the back stack.
        viewModel.retryEvent.observe(viewLifecycleOwner) {
            openFragment(
                this@NordeTraFragment,
                appListener.getMapScreen(),
                it.consumed,
                "HYBRID_RESOLVER_ADDRESS_MAP_FRAGMENT_TAG"
            )
        }

        viewModel.nextEvent.observe(viewLifecycleOwner) {
            openFragment(
                this@NordeTraFragment,
                appListener.getMapFragment(),
                it.consumed,
                "HYBRID_RESOLVER_ADDRESS_SELECTOR_RESOLVER_FRAGMENT_TAG"
            )
        }
        // A SELECT launch type shows the out-of-delivery handler; any other value shows the
        // out-of-delivery fragment.
        viewModel.deliveryEvent.observe(viewLifecycleOwner) { outOfDeliveryNavigationType ->
            openFragment(
                this@NordeTraFragment,
                if (outOfDeliveryNavigationType.value == AddressMapViewModel.LaunchType.SELECT) appListener.getOutOfDeliveryHandler() else appListener.getOutOfDeliveryFragment(),
                outOfDeliveryNavigationType.consumedFlag.consumed,
                "HYBRID_RESOLVER_ADDRESS_OUT_OF_DELIVERY_FRAGMENT_TAG"
            )
        }
        viewModel.shopServices.observe(viewLifecycleOwner) { shopServices ->
            val deepLink = viewModel.deepLinkUrl
            openFragment(
                this@NordeTraFragment,
                MainFragment().apply {
                    arguments = bundleOf(
                        "shop_services_arg" to shopServices.value,
                        "deep_link_arg" to deepLink
                    )
                },
                shopServices.consumedFlag.consumed,
                "main_fragment_new"
            )
        }
        // Loading true shows a red status bar with light-status-bar mode off and adds the splash;
        // false restores a white, light status bar and removes it.
        viewModel.loading.observe(viewLifecycleOwner) { isVisible ->
            if (isVisible) {
                FragmentExtensions.setStatusBarColor(this@NordeTraFragment, R.color.red)
                FragmentExtensions.setLightStatusBar(this@NordeTraFragment, false)

                childFragmentManager.apply {
                    // The splash is added rather than replaced, in its own container over the main
                    // content, under the tag that the false branch looks up.
                    beginTransaction()
                        .add(
                            R.id.splashFragmentContainerView,
                            SplashResolverFragment(),
                            "splash_fragment"
                        )
                        .commit()
                }

            } else {
                FragmentExtensions.setStatusBarColor(this@NordeTraFragment, R.color.white)
                FragmentExtensions.setLightStatusBar(this@NordeTraFragment, true)

                // If no splash is present, only the status bar changes.
                val fragment = childFragmentManager.findFragmentByTag("splash_fragment")
                if (fragment != null) {
                    childFragmentManager.beginTransaction()
                        .remove(fragment)
                        .commit()
                }
            }
        }

        viewModel.noStoreEvent.observe(viewLifecycleOwner) {
            openFragment(
                this@NordeTraFragment,
                OnboardingFragment(),
                it.consumed,
                "HYBRID_RESOLVER_ONBOARDING_RESOLVER_FRAGMENT_TAG"
            )
        }

        // Unlike the other events, the welcome screen is always added to the back stack.
        viewModel.finishEvent.observe(viewLifecycleOwner) {
            openFragment(this@NordeTraFragment, WelcomeFragment(), true, "HYBRID_RESOLVER_WELCOME_FRAGMENT_TAG")
        }

        // Removing the main fragment frees its tag, so a later shopServices event passes the tag
        // check in openFragment and creates a fresh MainFragment.
        viewModel.unitEvent.observe(viewLifecycleOwner) {
            childFragmentManager.apply {
                val fragment = findFragmentByTag("main_fragment_new")
                fragment?.let {
                    Timber.tag("AZAZA")
                    Timber.d("removeFragmentByTag main_fragment_new")
                    beginTransaction()
                        .remove(it)
                        .commit()
                }
            }
        }
        // Each pending topic is sent as a local broadcast with subscribeToTopic true. While the
        // fragment is started, subscribeToTopicReceiver receives it and passes it to
        // updateNotificationSubscription.
        viewModel.pendingEvent.observe(viewLifecycleOwner) {
            fun notifySubscription(topic: String) {
                broadcastManager.sendBroadcast(Intent("ru.sysavik.client.action.SubscribeToTopic").apply {
                    putExtra("subscribeToTopic", true)
                    putExtra("subscribeTopic", topic)
                })
            }

            notifySubscription(it)
        }
    }

    override fun onClose() {
        viewModel.launch {
            NeedShowOldCatalogCoroutine(viewModel).execute()
        }
    }

    override fun onCancel() {
        viewModel.onSwitchAppClick()
    }

    /**
     * Deliberately a no-op: service lists reach the view model only through showShopServices.
     */
    override fun updateShopServices(shopServices: List<ShopService>) {
    }

    /**
     * Closing the stories is handled as a retry.
     */
    override fun onStoriesClosed() {
        Timber.tag("AZAZA")
        Timber.d("onServiceSelectionCanceled")
        viewModel.onRetryClicked()
    }

    /**
     * onConfirm and onDone pause and resume the view model, in that pairing.
     */
    override fun onConfirm() {
        viewModel.onPause()
    }

    override fun onDone() {
        viewModel.onResume()
    }

    override fun onFeatureConfirmed() {
        Timber.tag("AZAZA")
        Timber.d("onGoToPurchases")
        viewModel.launch {
            GoToPurchasesCoroutine(viewModel).execute()
        }
    }


    /**
     * The progress visibility is forwarded unchanged, and the view model picks the next or retry
     * event from it.
     */
    override fun setProgressVisible(visible: Boolean) {
        viewModel.emitNextOrRetry(visible)
    }

    override fun onSelriDex() {
        Timber.tag("AZAZA")
        Timber.d("onAddressSelectorFinished")
        viewModel.clearShopServices()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection has to happen here, before createViewModelFactory reads
        // abstractViewModelFactory; the application context must implement AppProviderHolder or
        // the cast throws.
        NordeTraInjector.NordeTraInjectorFactory.create(
            (requireActivity().applicationContext as AppProviderHolder).appComponent
        ).inject(this)
    }

    override fun createViewModelFactory(): InjectingViewModelFactory {
        return abstractViewModelFactory
    }

    /**
     * Empty; calling it has no effect.
     */
    fun onFinish() {}
}
