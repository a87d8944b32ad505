/*
 * Checks how AppConfig picks its hosts: with the backend URL system property set, the API, promo
 * and Diginetica URLs all lead to that one server, and without it the production environment's URL
 * applies and no promo URL exists.
 */
package app.config

import app.environment.ApiEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AppConfigTest {

    private val config = AppConfig(AppConfig.MobileServices.GMS, "shopapp")

    /**
     * System properties are shared by the whole JVM, so without this clearing the second test
     * would still see the local server.
     */
    @After
    fun clear() {
        System.clearProperty(AppConfig.BACKEND_URL_PROPERTY)
    }

    @Test
    fun theBackendSettingPointsEveryHostAtOneServer() {
        System.setProperty(AppConfig.BACKEND_URL_PROPERTY, "http://127.0.0.1:4567/")
        // The expected text holds only if getApiUrl returns the property unchanged, trailing slash
        // included.
        assertEquals("http://127.0.0.1:4567/delivery_api/", config.getApiUrl() + "delivery_api/")
        assertEquals("http://127.0.0.1:4567/promo-site", config.promoUrl)
        assertEquals("http://127.0.0.1:4567/diginetica/", config.getDigineticaUrl())
    }

    @Test
    fun withoutTheSettingTheEnvironmentHostsApply() {
        assertEquals(ApiEnvironment.PROD.url, config.baseUrl + "delivery_api/")
        assertNull(config.promoUrl)
    }
}
