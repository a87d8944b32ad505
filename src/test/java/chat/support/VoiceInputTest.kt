package chat.support

import android.Manifest
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.messaging.DeviceToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer
import ru.sysavik.client.AppActivity
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import stubs.chat.ChatStandInRule
import stubs.chat.awaitValue

/**
 * The chat screen's voice button, from the program's start: held, it listens, and the words
 * recognised go into the entry field and on to support; without the microphone permission the
 * screen says why it needs it and asks for it.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceInputTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @get:Rule
    val chatStandIn = ChatStandInRule()

    @After
    fun forgetTheDeviceToken() = DeviceToken.clear()

    private lateinit var opened: AppActivity

    @After
    fun leaveTheChat() = opened.leaveTheChat()

    /**
     * Each test passes its own phone digits, so each signs in a distinct user. The activity is
     * kept so that the After method can leave the chat it opened.
     */
    private fun openChat(digits: String): Triple<AppActivity, View, stubs.chat.ChatStandIn.Visitor> {
        val (activity, visitor) = signInWithTheChat(standIn.backend, chatStandIn.chat, digits, "Boris")
        opened = activity
        return Triple(activity, activity.openTheChat("Boris"), visitor)
    }

    /**
     * Sends a touch event at 0,0 with zero timestamps carrying only the given action: in these
     * tests ACTION_DOWN starts listening and ACTION_UP ends it.
     */
    private fun View.touch(action: Int) =
        dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, 0f, 0f, 0))

    @Test
    fun theRecognisedWordsAreSentToSupport() {
        // Granted on the application before the button is pressed; the permission test skips this
        // step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val (_, chatView, visitor) = openChat("9990000011")
        val voice = chatView.findViewById<View>(R.id.voice_input)
        voice.touch(MotionEvent.ACTION_DOWN)
        // getLatestSpeechRecognizer returns the recognizer the button press created, so it can
        // only be read after ACTION_DOWN.
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        recognizer.triggerOnReadyForSpeech(Bundle())
        val entry = chatView.findViewById<EditText>(R.id.entry_field)
        // Once the recognizer reports ready, the entry field's hint changes to prompt the user.
        assertEquals("Speak, then let go", entry.hint.toString())

        recognizer.triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("Where is my order?"))
        })
        // The results arrive while the button is still held, and the words must still be in the
        // field after release.
        voice.touch(MotionEvent.ACTION_UP)
        assertEquals("Where is my order?", entry.text.toString())
        chatView.findViewById<View>(R.id.send_message).performClick()
        assertEquals("Where is my order?", awaitValue { visitor.messages.firstOrNull() }.text)
    }

    @Test
    fun withoutTheMicrophoneTheScreenAsksForIt() {
        val (activity, chatView) = openChat("9990000012")
        chatView.findViewById<View>(R.id.voice_input).touch(MotionEvent.ACTION_DOWN)
        // The recognizer's permission error is the only signal the screen gets; it must answer
        // with a snackbar and a request for the microphone.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS)

        val notice = awaitValue { activity.window.decorView.findViewById<TextView>(R.id.snackbar_text) }
        assertEquals("Voice input needs the microphone", notice.text.toString())
        // lastRequestedPermission holds this activity's latest requestPermissions call, so the
        // list must contain RECORD_AUDIO alone.
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }
}
