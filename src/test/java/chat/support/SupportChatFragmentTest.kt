package chat.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.checkout.Profile
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import stubs.chat.ChatStandInRule
import stubs.chat.awaitValue
import supportchat.SupportChatFeatureApi

/**
 * The chat screen from the graph's support chat feature API, in the app's activity: a message
 * written there reaches the chat stand-in, support's answer shows in the list, and the rating of
 * the answer reaches the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SupportChatFragmentTest {

    /** The host the chat screen reports to (the main screen in the app). */
    class Owner : Fragment(), SupportChatFeatureApi.SupportChatListener {
        private val containerId = View.generateViewId()
        var hasUnread: Boolean? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { id = containerId }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val chat = (requireActivity().application as AppProviderHolder).appComponent.cacheStore.supportChatFragment()
            childFragmentManager.beginTransaction().add(containerId, chat, "chat").commitNow()
        }

        override fun onCallClick(phone: String) {}
        override fun onPhoneClick(phone: String) {}
        override fun onUnreadMessagesChanged(hasUnread: Boolean) {
            this.hasUnread = hasUnread
        }
    }

    @get:Rule
    val standIn = BackendStandInRule()

    @get:Rule
    val chatStandIn = ChatStandInRule()

    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun aMessageReachesSupportAndTheAnswerShows() {
        graph.supportChatController.authorize(
            Profile(8, "Boris", "", "Ivanov", "boris@mail.example", "79990000008", null, null,
                false, false, false, emptyList(), true, null)
        )
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        val chatView = owner.childFragmentManager.findFragmentByTag("chat")!!.requireView()
        awaitValue { chatStandIn.chat.visitor("8")?.takeIf { it.sockets().isNotEmpty() } }
        awaitValue { chatView.findViewById<View>(R.id.chat_status).takeIf { it.visibility == View.GONE } }

        chatView.findViewById<EditText>(R.id.entry_field).setText("Where is my order?")
        chatView.findViewById<View>(R.id.send_message).performClick()

        awaitValue { chatStandIn.chat.visitor("8").messages.takeIf { it.size == 2 } }
        val list = chatView.findViewById<RecyclerView>(R.id.list_with_message)
        val shown = awaitValue {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.message_text).text.toString() }
                .takeIf { it.size == 2 }
        }
        assertEquals(listOf("Support got: Where is my order?", "Where is my order?"), shown)
        assertEquals("", chatView.findViewById<EditText>(R.id.entry_field).text.toString())
        assertEquals(false, owner.hasUnread)
        // the screen told the chat service that the answer was read
        awaitValue { chatStandIn.chat.unread("8").takeIf { it == 0 } }

        // the visitor rates the answer
        assertEquals(View.VISIBLE, chatView.findViewById<View>(R.id.feedback).visibility)
        val rating = chatView.findViewById<RatingBar>(R.id.feedback_rating)
        rating.onRatingBarChangeListener.onRatingChanged(rating, 5f, true)
        assertEquals(5, awaitValue { chatStandIn.chat.visitor("8").rating.takeIf { it != 0 } })
        assertEquals(View.GONE, chatView.findViewById<View>(R.id.feedback).visibility)
        graph.supportChatController.destroy()
    }
}
