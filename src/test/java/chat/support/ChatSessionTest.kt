package chat.support

import app.featureflag.SupportChatFlag
import auth.graph
import auth.signInBySms
import auth.tapTab
import com.google.firebase.messaging.DeviceToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profile.profileOf
import ru.sysavik.client.start.idleUntil
import ru.sysavik.client.start.launchToMainScreen
import ru.sysavik.client.start.passMainScreen
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import stubs.chat.ChatStandInRule
import stubs.chat.awaitValue

/**
 * The main screen keeps the support chat session with the signed-in user: the chat service has the
 * user online after the sign-in, the app leaving the screen pauses the session, and coming back
 * wakes it up again, so support's answer is counted as unread.
 */
@RunWith(RobolectricTestRunner::class)
class ChatSessionTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @get:Rule
    val chatStandIn = ChatStandInRule()

    @After
    fun forgetTheDeviceToken() = DeviceToken.clear()

    @Test
    fun theSessionPausesInTheBackgroundAndWakesUpOnReturn() {
        standIn.backend.setFeatureToggle(SupportChatFlag.name, true)
        DeviceToken.save("device-token-9990000006")
        standIn.backend.addUser("79990000006", "Oleg", "oleg@mail.example", "01.01.1990", true)
        val controller = launchToMainScreen()
        val activity = controller.get()
        activity.passMainScreen()
        activity.tapTab(R.id.item_profile)
        activity.signInBySms(standIn.backend, "9990000006")
        activity.profileOf("Oleg")
        val visitor = awaitValue { graph.preferenceManager.profile?.id?.let { chatStandIn.chat.visitor(it.toString()) }?.takeIf { it.sockets().isNotEmpty() } }

        controller.pause().stop()
        awaitValue { visitor.sockets().takeIf { it.isEmpty() } }

        controller.restart().resume()
        awaitValue { visitor.sockets().takeIf { it.isNotEmpty() } }
        chatStandIn.chat.operatorWrites(visitor.id, "Hello, how can we help?")
        val kept = graph.preferenceManager.unreadSupportChatCountFlow
        idleUntil { kept.value == 1 }
        assertEquals(1, kept.value)
    }
}
