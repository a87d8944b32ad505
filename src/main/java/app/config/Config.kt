package app.config

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import chatsdk.ChatSdk
import ru.sysavik.express.android.R

/**
 * The support chat's look: the send button's icons for an empty and a filled entry field, the
 * voice button's icon while the user speaks and its delay. Uses the context the chat was initialised
 * with.
 */
class Config private constructor() {

    fun getDisabledAddMessageIcon(): Drawable? =
        ContextCompat.getDrawable(ChatSdk.context!!, R.drawable.com_calvizo_chat_send_disabled)

    fun getEnabledAddMessageIcon(): Drawable? =
        ContextCompat.getDrawable(ChatSdk.context!!, R.drawable.com_calvizo_chat_send_enabled)

    /** How long the voice button's release waits before recognition stops, in milliseconds. */
    fun getDelaySpeakRecognize(): Long = 500L

    fun getStopSpeakingIcon(): Drawable? =
        ContextCompat.getDrawable(ChatSdk.context!!, R.drawable.com_calvizo_chat_voice_stop)

    companion object {
        private val instance = Config()

        fun getInstance(): Config = instance
    }
}
