package chat.support

import android.os.Looper
import android.view.View
import app.featureflag.SupportChatFlag
import app.support2.SupportFragment
import auth.awaitScreen
import org.robolectric.Shadows.shadowOf
import auth.graph
import auth.signInFromStart
import profile.profileOf
import ru.sysavik.client.start.idleUntil
import ru.sysavik.client.AppActivity
import ru.sysavik.express.android.R
import stubs.backend.BackendStandIn
import stubs.chat.ChatStandIn
import stubs.chat.awaitValue

/** From the program's start, with the support chat on, a registered user signs in; returns once the chat service has them online. */
internal fun signInWithTheChat(backend: BackendStandIn, chat: ChatStandIn, digits: String, name: String): Pair<AppActivity, ChatStandIn.Visitor> {
    backend.setFeatureToggle(SupportChatFlag.name, true)
    val activity = signInFromStart(backend, digits, name)
    activity.profileOf(name)
    val visitor = awaitValue { graph.preferenceManager.profile?.id?.let { chat.visitor(it.toString()) }?.takeIf { it.sockets().isNotEmpty() } }
    return activity to visitor
}

/** PROFILE's support row opens the support screen. */
internal fun AppActivity.openSupport(name: String): SupportFragment {
    profileOf(name).requireView().findViewById<View>(R.id.supportLinearLayout).performClick()
    return awaitScreen()
}

/** PROFILE's support row, then the write button, opens the chat screen; returns its view once the chat is connected. */
internal fun AppActivity.openTheChat(name: String): View {
    val write = openSupport(name).requireView().findViewById<View>(R.id.chatSupportButtonView)
    idleUntil { write.visibility == View.VISIBLE }
    write.performClick()
    val chatView = awaitScreen<SupportChatFragment>().requireView()
    awaitValue { chatView.findViewById<View>(R.id.chat_status).takeIf { it.visibility == View.GONE } }
    return chatView
}

/** Leaves the chat screen as Back does: one left open would go on reading the next test's messages (the chat session is the process's). */
internal fun AppActivity.leaveTheChat() {
    onBackPressedDispatcher.onBackPressed()
    shadowOf(Looper.getMainLooper()).idle()
}
