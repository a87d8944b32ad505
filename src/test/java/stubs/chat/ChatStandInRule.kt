package stubs.chat

import android.os.Looper
import app.config.AppConfig
import auth.graph
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Starts the chat stand-in for each test and points the app's chat setting at it; the chat session is
 * the chat library's, kept for the process: it ends with the test.
 */
class ChatStandInRule : ExternalResource() {
    lateinit var chat: ChatStandIn
        private set

    override fun before() {
        chat = ChatStandIn.start()
        System.setProperty(AppConfig.CHAT_URL_PROPERTY, chat.baseUrl())
    }

    override fun after() {
        graph.supportChatController.destroy()
        chat.stop()
        System.clearProperty(AppConfig.CHAT_URL_PROPERTY)
    }
}

/** Lets the main looper run until [value] gives something (at most 30 seconds, for a loaded machine). */
fun <T : Any> awaitValue(value: () -> T?): T {
    val end = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("nothing came in time")
}
