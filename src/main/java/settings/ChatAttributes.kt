package settings

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import chatsdk.ChatSdk
import ru.sysavik.express.android.R

/**
 * The support chat's voice input settings: how long a repeated recognition error stays unshown,
 * and the voice button's icon. Uses the context the chat was initialised with.
 */
class ChatAttributes private constructor() {

    val voiceInputErrorInterval: Long = 2000L

    val voiceInputIcon: Drawable?
        get() = ContextCompat.getDrawable(ChatSdk.context!!, R.drawable.com_calvizo_chat_voice)

    companion object {
        private val instance = ChatAttributes()

        fun getInstance(): ChatAttributes = instance
    }
}
