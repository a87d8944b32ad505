package ru.sysavik.client

import analytics.AppsFlyerTracker
import analytics.api.AddressAnalytics
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import picker.Selector
import ru.sysavik.express.android.R

/**
 * The launcher activity: hosts the first screen in its fragment container.
 */
class AppActivity : AppCompatActivity() {

    // Set by the graph's inject(AppActivity).
    lateinit var appsFlyerLib: AppsFlyerTracker
    lateinit var featureManager: Selector
    lateinit var analytics: AddressAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as App).appComponent.inject(this)
        setContentView(R.layout.activity_app)
    }
}
