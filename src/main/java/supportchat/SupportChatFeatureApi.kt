package supportchat

import androidx.fragment.app.Fragment

/**
 * The support chat feature: hands out the chat screen. Its host implements [SupportChatListener].
 */
interface SupportChatFeatureApi {

    fun supportChatFragment(): Fragment

    interface SupportChatListener {
        fun onCallClick(phone: String)
        fun onPhoneClick(phone: String)
        fun onUnreadMessagesChanged(hasUnread: Boolean)
    }
}
