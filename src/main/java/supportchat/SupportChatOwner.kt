package supportchat

/**
 * The screen that opens the support chat when another screen asks for it (the main screen).
 */
interface SupportChatOwner {
    fun onChatRequested()
}
