package app.base

/**
 * An item of the support chat's lists: the layout it is shown with, and whether another item
 * stands for the same thing (what the list's diffing compares before the contents).
 */
abstract class ChatItem {
    abstract fun getLayoutRes(): Int

    abstract fun <T : ChatItem> isSameItem(item: T): Boolean
}
