package app.support2

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.checkout.Profile
import chat.support.SupportChatFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.core_ui.view.TitleWithExpandedTextView
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import stubs.chat.ChatStandInRule
import supportchat.SupportChatOwner

/**
 * The support screen shows its FAQ cards, dials support, and with the chat online opens the chat
 * screen through its owner.
 */
@RunWith(RobolectricTestRunner::class)
class SupportFragmentTest {

    /** The owner that opens the chat as the main screen does. */
    class Owner : Fragment(), SupportChatOwner {
        val containerId = View.generateViewId()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { id = containerId }

        override fun onChatRequested() {
            val chat = (requireActivity().application as AppProviderHolder).appComponent.cacheStore.supportChatFragment()
            childFragmentManager.beginTransaction().replace(containerId, chat).addToBackStack(null).commit()
        }
    }

    @get:Rule
    val standIn = BackendStandInRule()

    @get:Rule
    val chatStandIn = ChatStandInRule()

    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun theSupportScreenShowsItsCardsDialsAndOpensTheChat() {
        graph.supportChatController.authorize(
            Profile(9, "Vera", "", "Smirnova", "vera@mail.example", "79990000009", null, null,
                false, false, false, emptyList(), true, null)
        )
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        val support = SupportFragment()
        support.show(owner.childFragmentManager, "support")
        shadowOf(Looper.getMainLooper()).idle()
        val view = support.requireView()

        val cards = listOf(R.id.emptyProductView, R.id.returnMoneyView, R.id.cancelOrderView, R.id.changeOrderView, R.id.removeCardView)
            .map { view.findViewById<TitleWithExpandedTextView>(it) }
        assertEquals("How do I get my money back?", cards[1].findViewById<TextView>(R.id.titleTextView).text)
        cards[1].findViewById<View>(R.id.headerConstraintLayout).performClick()
        assertTrue(cards[1].isExpanded)
        assertEquals(View.VISIBLE, cards[1].findViewById<View>(R.id.expandedTextTextView).visibility)

        shadowOf(activity.application).grantPermissions(Manifest.permission.CALL_PHONE)
        view.findViewById<View>(R.id.callSupportButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dial = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:88000000000", dial.dataString)

        val write = view.findViewById<View>(R.id.chatSupportButtonView)
        assertEquals(View.VISIBLE, write.visibility)
        write.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(owner.childFragmentManager.findFragmentById(owner.containerId) is SupportChatFragment)
        graph.supportChatController.destroy()
    }
}
