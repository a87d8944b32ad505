package chat.support

import auth.graph
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.sysavik.client.start.idleUntil
import stubs.backend.BackendStandInRule
import stubs.chat.ChatStandInRule

/** Support's answers that the signed-in user has not read are counted, and the count kept with the app's settings. */
@RunWith(RobolectricTestRunner::class)
class UnreadCountTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @get:Rule
    val chatStandIn = ChatStandInRule()

    @Test
    fun theOperatorsUnreadAnswersAreCountedAndKept() {
        val (_, visitor) = signInWithTheChat(standIn.backend, chatStandIn.chat, "9990000007", "Anna")
        // Both messages stay unread because the chat screen is never opened in this test.
        chatStandIn.chat.operatorWrites(visitor.id, "Hello")
        chatStandIn.chat.operatorWrites(visitor.id, "How can we help?")

        val kept = graph.preferenceManager.unreadSupportChatCountFlow
        idleUntil { kept.value == 2 }
        assertEquals(2, kept.value)
    }
}
