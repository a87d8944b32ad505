/*
 * Checks the network services of the Application's graph against the rule's backend: a plain call
 * returns categories. After the backend expires the access tokens, a call still succeeds, and new
 * tokens are stored.
 */
package app.di7

import app.interactors.awaitOnMainLooper
import app.interactors.logInBySms
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.core_di.AppProviderHolder
import stubs.backend.BackendStandInRule

/** The network component of the Application's graph, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HttpClientFactoryTest {

    @get:Rule
    val standIn = BackendStandInRule()
    /**
     * This is a getter, so each read asks the rule for its backend.
     */
    private val backend get() = standIn.backend
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun servicesReadTheBackend() {
        val categories = awaitOnMainLooper { graph.categoryService.getCategories("express", null) }
        assertTrue(categories.items.isNotEmpty())
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedAndTheCallSucceeds() {
        // logInBySms also stores both tokens in the graph's preference manager, so the call below
        // starts with the old access token.
        val tokens = logInBySms(graph, backend, "79990001122")
        backend.expireAccessTokens()

        // Every route reads the bearer token, so the expired one gets 401 TOKEN_EXPIRED first.
        val categories = awaitOnMainLooper { graph.categoryService.getCategories("express", null) }
        assertTrue(categories.items.isNotEmpty())
        // Both stored tokens differ from the login's, so the refresh replaced the access token and
        // the refresh token.
        assertNotEquals(tokens.accessToken, graph.preferenceManager.authenticationToken)
        assertNotEquals(tokens.refreshToken, graph.preferenceManager.refreshToken)
    }
}
