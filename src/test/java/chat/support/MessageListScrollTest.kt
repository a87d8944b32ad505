package chat.support

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import auth.awaitScreen
import chatsdk.ChatSdk
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.sysavik.client.AppActivity
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import stubs.chat.ChatStandInRule
import stubs.chat.awaitValue

/** The chat's message list opens at the first unread message and brings a new one into view while the newest shows. */
@RunWith(RobolectricTestRunner::class)
class MessageListScrollTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @get:Rule
    val chatStandIn = ChatStandInRule()

    /**
     * Set by openChat, before any assertion can fail, so leaveTheChat always has the activity that
     * opened the chat.
     */
    private lateinit var opened: AppActivity

    @After
    fun leaveTheChat() = opened.leaveTheChat()

    @Test
    fun theChatOpensAtTheFirstUnreadMessage() {
        val (activity, visitor) = signInWithTheChat(standIn.backend, chatStandIn.chat, "9990000081", "Vera")
        // Forty messages must overflow one 1920-pixel screen for the assertions below to tell the
        // list's opening position.
        repeat(40) { chatStandIn.chat.operatorWrites(visitor.id, "Question ${it + 1}") }
        idleUntil { ChatSdk.unreadCount == 40 }
        val shown = activity.openChat("Vera").shown()
        // The shown texts are the failure message, so a wrong position prints what was on screen.
        assertTrue(shown.toString(), "Question 1" in shown)
        assertFalse(shown.toString(), "Question 40" in shown)
    }

    @Test
    fun aNewMessageWhileTheNewestShowsScrollsIntoView() {
        val (activity, visitor) = signInWithTheChat(standIn.backend, chatStandIn.chat, "9990000082", "Gleb")
        repeat(40) { chatStandIn.chat.operatorWrites(visitor.id, "Question ${it + 1}") }
        idleUntil { ChatSdk.unreadCount == 40 }
        val list = activity.openChat("Gleb")
        list.shown()
        val scrollDown = activity.awaitScreen<SupportChatFragment>().requireView().findViewById<View>(R.id.scroll_down)
        // The test waits for the scroll-down control to show, because the list opens away from the
        // newest message.
        idleUntil { list.shown().isNotEmpty() && scrollDown.visibility == View.VISIBLE }
        scrollDown.performClick()
        idleUntil { "Question 40" in list.shown() }
        // Reaching the newest message makes the screen mark everything read at the chat service;
        // only then is the next message sent, so it arrives while the newest shows.
        awaitValue { chatStandIn.chat.unread(visitor.id).takeIf { it == 0 } }

        chatStandIn.chat.operatorWrites(visitor.id, "Are you still there?")
        idleUntil { "Are you still there?" in list.shown() }
        assertTrue(list.shown().toString(), "Are you still there?" in list.shown())
    }

    /** PROFILE's support row, then the write button, opens the chat; returns its message list once connected. */
    private fun AppActivity.openChat(name: String): RecyclerView {
        // Kept for the After method, which leaves the chat this activity opened.
        opened = this
        return openTheChat(name).findViewById(R.id.list_with_message)
    }

    /** The texts of the messages the list shows on a 1080×1920 screen. */
    private fun RecyclerView.shown(): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        // Children laid out outside the 0 to 1920 band are dropped, and mapNotNull skips rows
        // without a message_text view, so only visible message texts remain.
        return (0 until childCount).map { getChildAt(it) }.filter { it.bottom > 0 && it.top < 1920 }
            .mapNotNull { it.findViewById<TextView>(R.id.message_text)?.text?.toString() }
    }
}
