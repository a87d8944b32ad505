package chat.support

import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import auth.awaitScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.sysavik.client.start.fragmentsUnder
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import stubs.chat.ChatStandInRule
import stubs.chat.awaitValue
import ui.widget.StacksHolderFragment

/**
 * The chat screen, opened from the support screen: a message reaches the chat stand-in, support's
 * answer shows, its rating reaches the stand-in, and the close control returns to the tabs.
 */
@RunWith(RobolectricTestRunner::class)
class SupportChatFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @get:Rule
    val chatStandIn = ChatStandInRule()

    @Test
    fun aMessageReachesSupportTheAnswerShowsAndCloseLeaves() {
        val (activity, visitor) = signInWithTheChat(standIn.backend, chatStandIn.chat, "9990000008", "Boris")
        val chatView = activity.openTheChat("Boris")

        chatView.findViewById<EditText>(R.id.entry_field).setText("Where is my order?")
        chatView.findViewById<View>(R.id.send_message).performClick()

        awaitValue { visitor.messages.takeIf { it.size == 2 } }
        val list = chatView.findViewById<RecyclerView>(R.id.list_with_message)
        val shown = awaitValue {
            // measure(0, 0) passes UNSPECIFIED specs, so the list takes the size it wants before
            // being laid out in 1080×1920.
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.message_text).text.toString() }
                .takeIf { it.size == 2 }
        }
        assertEquals(listOf("Support got: Where is my order?", "Where is my order?"), shown)
        // the screen told the chat service that the answer was read
        awaitValue { chatStandIn.chat.unread(visitor.id).takeIf { it == 0 } }

        val rating = chatView.findViewById<RatingBar>(R.id.feedback_rating)
        // The listener is called directly with fromUser true, as a user's tap would report, rather
        // than calling setRating, which reports fromUser false.
        rating.onRatingBarChangeListener.onRatingChanged(rating, 5f, true)
        assertEquals(5, awaitValue { visitor.rating.takeIf { it != 0 } })

        // The navigation button has no id, so it is found as the toolbar child whose content
        // description matches the navigation one.
        val toolbar = chatView.findViewById<Toolbar>(R.id.chat_toolbar)
        (0 until toolbar.childCount).map(toolbar::getChildAt)
            .first { it.contentDescription == toolbar.navigationContentDescription }.performClick()
        activity.awaitScreen<StacksHolderFragment>()
        // After closing, no SupportChatFragment may remain anywhere in the activity's fragment
        // tree.
        assertEquals(emptyList<SupportChatFragment>(), fragmentsUnder(activity.supportFragmentManager).filterIsInstance<SupportChatFragment>())
    }
}
