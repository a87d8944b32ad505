package app.support2

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import auth.awaitScreen
import chat.support.SupportChatFragment
import chat.support.openSupport
import chat.support.signInWithTheChat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.core_ui.view.TitleWithExpandedTextView
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import stubs.chat.ChatStandInRule

/**
 * PROFILE's support row, reached from the program's start: the support screen shows its FAQ cards,
 * dials support, and with the chat online opens the chat screen, which Back leaves.
 */
@RunWith(RobolectricTestRunner::class)
class SupportFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @get:Rule
    val chatStandIn = ChatStandInRule()

    @Test
    fun theSupportScreenShowsItsCardsDialsAndOpensTheChat() {
        val (activity, _) = signInWithTheChat(standIn.backend, chatStandIn.chat, "9990000009", "Vera")
        val view = activity.openSupport("Vera").requireView()

        val card = view.findViewById<TitleWithExpandedTextView>(R.id.returnMoneyView)
        assertEquals("How do I get my money back?", card.findViewById<TextView>(R.id.titleTextView).text)
        card.findViewById<View>(R.id.headerConstraintLayout).performClick()
        assertTrue(card.isExpanded)
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.expandedTextTextView).visibility)

        // Granted before the tap; the dial check below reads the next started activity from the
        // application's shadow.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CALL_PHONE)
        view.findViewById<View>(R.id.callSupportButton).performClick()
        // A condition that never holds makes idleUntil run pending main-looper work for up to
        // 1_000 ms before nextStartedActivity is read.
        idleUntil(1_000) { false }
        val dial = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:88000000000", dial.dataString)

        val write = view.findViewById<View>(R.id.chatSupportButtonView)
        // Awaited rather than clicked at once, since the button's visibility follows the chat's
        // state.
        idleUntil { write.visibility == View.VISIBLE }
        write.performClick()
        val chat = activity.awaitScreen<SupportChatFragment>()

        // Back goes through the dispatcher, as a system Back would; the chat fragment losing its
        // view shows its screen was removed.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { chat.view == null }
        assertEquals(null, chat.view)
    }
}
