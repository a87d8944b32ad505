package chatsdk

/** Told each time the number of unread support-chat messages changes. */
interface UnreadCountListener {
    fun onUnreadCountChanged(i: Int)
}
