package chat.support

import android.view.View
import android.widget.TextView
import auth.awaitScreen
import auth.graph
import org.junit.Assert.assertEquals
import com.google.firebase.messaging.DeviceToken
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import stubs.chat.ChatStandInRule
import ui.widget.StacksHolderFragment

/** Support's answers that the signed-in user has not read are counted on the PROFILE tab. */
@RunWith(RobolectricTestRunner::class)
class UnreadCountTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @get:Rule
    val chatStandIn = ChatStandInRule()

    @After
    fun forgetTheDeviceToken() = DeviceToken.clear()

    /** The chat session is the chat library's, kept for the process: it ends with the test. */
    @After
    fun endTheChat() = graph.supportChatController.destroy()

    @Test
    fun theOperatorsUnreadAnswersAreCountedOnTheProfileTab() {
        val (activity, visitor) = signInWithTheChat(standIn.backend, chatStandIn.chat, "9990000007", "Anna")
        chatStandIn.chat.operatorWrites(visitor.id, "Hello")
        chatStandIn.chat.operatorWrites(visitor.id, "How can we help?")

        val tab = activity.awaitScreen<StacksHolderFragment>().requireView().findViewById<View>(R.id.item_profile)
        idleUntil { tab.findViewById<TextView>(R.id.badge_text)?.text?.toString() == "2" }
        val badge = tab.findViewById<TextView>(R.id.badge_text)
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("2", badge.text.toString())
    }
}
