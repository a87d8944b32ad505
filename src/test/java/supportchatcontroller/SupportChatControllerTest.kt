package supportchatcontroller

import app.checkout.Profile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.core_di.AppProviderHolder
import stubs.backend.BackendStandInRule
import stubs.chat.ChatStandInRule
import stubs.chat.awaitValue

/**
 * The graph's support chat controller wakes the chat session up with the user: the chat stand-in
 * registers the visitor, and an operator's answer comes back as one unread message.
 */
@RunWith(RobolectricTestRunner::class)
class SupportChatControllerTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @get:Rule
    val chatStandIn = ChatStandInRule()

    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun theSessionWakesUpWithTheUserAndCountsTheOperatorsAnswer() {
        val controller = graph.supportChatController
        val unread = mutableListOf<Int>()
        controller setListener { unread += it }

        controller.authorize(
            Profile(7, "Anna", "", "Petrova", "anna@mail.example", "79990000007", null, null,
                false, false, false, emptyList(), true, null)
        )

        assertTrue(controller.state().value is SupportChatController.State.Online)
        val visitor = awaitValue { chatStandIn.chat.visitor("7")?.takeIf { it.sockets().isNotEmpty() } }
        assertEquals("Anna", visitor.firstName)
        assertEquals(32, visitor.hash.length)

        chatStandIn.chat.operatorWrites("7", "Hello, how can we help?")
        awaitValue { unread.lastOrNull()?.takeIf { it == 1 } }

        controller.destroy()
        assertTrue(controller.state().value is SupportChatController.State.Offline)
    }
}
