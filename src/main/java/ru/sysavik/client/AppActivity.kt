package ru.sysavik.client

import analytics.AppsFlyerTracker
import analytics.api.AddressAnalytics
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import mainhost.BroadcastSender
import mainhost.MainHost
import picker.Selector
import nordetra.NordeTraViewModel
import ru.sysavik.client.nordetra.ui.resolver.NordeTraFragment
import ru.sysavik.express.android.R

/**
 * The launcher activity: hosts the start resolver, which hands on to the main screen, and keeps
 * the deep link the app was opened with until the main screen asks for it.
 */
class AppActivity : AppCompatActivity(), MainHost.RetryListener, BroadcastSender {

    // Set by the graph's inject(AppActivity).
    lateinit var appsFlyerLib: AppsFlyerTracker
    lateinit var featureManager: Selector
    lateinit var analytics: AddressAnalytics

    private var pendingDeeplink: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as App).appComponent.inject(this)
        setContentView(R.layout.activity_app)
        pendingDeeplink = deeplinkOf(intent)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.activity_container, NordeTraFragment().apply {
                    arguments = bundleOf(NordeTraViewModel.DEEP_LINK_ARG to pendingDeeplink)
                })
                .commit()
        }
    }

    /**
     * A link opened while the app runs goes straight to the main screen.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The bank's page returns to the payment address: the binding's result goes to the payment picker.
        if (intent.data?.scheme == "shop.payment") {
            sendBroadcast(
                Intent("ru.sysavik.client.paymentbroadcastreceiver").setPackage(packageName)
                    .putExtra("IS_SUCCESS", intent.data?.lastPathSegment == "success")
            )
            return
        }
        pendingDeeplink = deeplinkOf(intent)
        sendPendingDeeplink()
    }

    override fun sendPendingDeeplink() {
        val deeplink = pendingDeeplink ?: return
        pendingDeeplink = null
        sendBroadcast(
            Intent("ru.sysavik.client.action.NavigateByDeeplink")
                .setPackage(packageName)
                .putExtra("deeplink", deeplink)
        )
    }

    override fun onCompleteSplashAnim() {}

    override fun onFIONotAdded() {}

    // A view intent carries the link as its data; a notification's intent as the "deeplink" extra,
    // a marketing push's (push/PushIntentFactory) as "push_url".
    private fun deeplinkOf(intent: Intent?): String? =
        intent?.dataString ?: intent?.getStringExtra("deeplink") ?: intent?.getStringExtra("push_url")
}
