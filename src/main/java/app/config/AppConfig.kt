package app.config

import android.app.Activity
import app.config2.EnvironmentResolver
import ru.sysavik.client.AppActivity

/**
 * The app's own settings: the mobile services of the device, the deep-link host, the selected
 * backend environment and the hosts the network layer talks to.
 *
 * The JVM system property [BACKEND_URL_PROPERTY] (for example "http://127.0.0.1:8080/") points
 * every backend at one server on this machine: the main API at "<url>delivery_api/", the
 * promotions site at "<url>promo/" and the search analytics at "<url>diginetica/". Without it the
 * hosts of the selected [ApiEnvironment][app.environment.ApiEnvironment] apply.
 */
class AppConfig(
    val mobileServices: MobileServices,
    val deeplinkHost: String,
) {

    val environmentName: String = Environment.PROD.value

    val versionName: String = "1.0"

    val versionCode: Int = 1

    val mainActivity: Class<out Activity> = AppActivity::class.java

    /**
     * Site key of the app's reCAPTCHA (SafetyNet) check before an SMS code is sent; the build
     * holds no account, so this is a placeholder.
     */
    val recaptchaKey: String = "placeholder-recaptcha-site-key"

    /**
     * Root of the main API host; the services' paths start with "delivery_api/".
     */
    val baseUrl: String
        get() = backendUrl ?: EnvironmentResolver(this).environment.url.removeSuffix("delivery_api/")

    /**
     * Base URL of the main API's Retrofit services.
     */
    fun getApiUrl(): String = baseUrl

    /**
     * Base URL of the search analytics service.
     */
    fun getDigineticaUrl(): String = backendUrl?.let { it + "diginetica/" } ?: DIGINETICA_URL

    /**
     * Root of the promotions site when the stand-in backend is set; null means the shop site of
     * the selected environment.
     */
    val promoUrl: String?
        get() = backendUrl?.let { it + "promo-site" }

    /**
     * Start page of the web onboarding: the stand-in backend's "<url>onboarding" when it is set,
     * else the onboarding page of the shop site.
     */
    val onboardingUrl: String
        get() = backendUrl?.let { it + "onboarding" } ?: ONBOARDING_URL

    /**
     * Root of the support chat's service (its REST API and websocket): the JVM system property
     * [CHAT_URL_PROPERTY] when it is set, else the chat host.
     */
    val chatUrl: String
        get() = System.getProperty(CHAT_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: CHAT_URL

    enum class MobileServices {
        GMS, HMS, UNDEFINED
    }

    enum class Environment(val value: String) {
        PROD("prod"),
        STAGE("stage"),
        STAGE_TWO("stage2"),
        TEST2("test2"),
        TEST4("test4"),
        TEST5("test5"),
        TEST6("test6"),
        TEST8("test8"),
        TEST10("test10"),
        BSL("bsl"),
        LENVENDO("lenvendo"),
    }

    companion object {
        const val BACKEND_URL_PROPERTY = "app.backend.url"

        const val CHAT_URL_PROPERTY = "app.chat.url"

        private const val CHAT_URL = "https://chat.shop.example/"

        private const val ONBOARDING_URL = "https://shop.example/onboarding"

        private const val DIGINETICA_URL = "https://tracking.search.example/"

        private val backendUrl: String?
            get() = System.getProperty(BACKEND_URL_PROPERTY)?.takeIf { it.isNotBlank() }
    }
}
