package analytics

import android.app.Application
import appcomponent.AppComponentProvider
import app.push.PushProviderFactory
import cloud.galvenor.mobile_sdk.Galvenor
import com.appsflyer.AppsFlyerLib
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.yandex.metrica.AppMetricaDeviceIDListener
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

/**
 * Starts the analytics SDKs the trackers send to: Firebase (Analytics and Crashlytics), AppsFlyer
 * and AppMetrica. The build holds no account of any of them, so each starts with placeholder ids
 * (Crashlytics also needs the build id in strings_analytics.xml and its components in the manifest)
 * and sends nowhere. AppMetrica's device id, once its service has one, is kept in the preferences (the
 * push-token call sends it). The marketing SDK is handed its FCM push provider. The Application calls
 * [init] once, in onCreate, after building its graph.
 */
object AnalyticsInitializer {

    private const val FIREBASE_APP_ID = "1:000000000000:android:0000000000000000"
    private const val FIREBASE_API_KEY = "A00000000000000000000000000000000000000"
    private const val FIREBASE_PROJECT_ID = "placeholder-project"
    private const val APPS_FLYER_DEV_KEY = ""
    private const val APP_METRICA_API_KEY = "00000000-0000-0000-0000-000000000000"

    fun init(application: Application) {
        if (FirebaseApp.getApps(application).isEmpty()) {
            FirebaseApp.initializeApp(
                application,
                FirebaseOptions.Builder()
                    .setApplicationId(FIREBASE_APP_ID)
                    .setApiKey(FIREBASE_API_KEY)
                    .setProjectId(FIREBASE_PROJECT_ID)
                    .build()
            )
        }
        AppsFlyerLib.getInstance().init(APPS_FLYER_DEV_KEY, null, application)
        YandexMetrica.activate(application, YandexMetricaConfig.newConfigBuilder(APP_METRICA_API_KEY).build())
        YandexMetrica.enableActivityAutoTracking(application)
        YandexMetrica.requestAppMetricaDeviceID(object : AppMetricaDeviceIDListener {
            override fun onLoaded(deviceId: String?) =
                (application as AppComponentProvider).appComponent.preferenceManager.setAppMetricaDeviceId(deviceId)

            override fun onError(reason: AppMetricaDeviceIDListener.Reason) = Unit
        })
        Galvenor.init(application, listOf(PushProviderFactory))
    }
}
