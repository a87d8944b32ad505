/*
 * Fills a text message holder's two lists, actions and buttons, when invoked as a no-argument
 * function. Only lists the holder actually has are touched. A null list on the item hides its
 * view. Any other list, empty ones included, gets a fresh adapter built from the message id, the
 * item's selected flag and the holder's callback, and is then shown.
 */
package app.chat.ui

import android.view.View
import app.adapter.ActionsAdapter
import app.adapter.ButtonsAdapter
import app.item.TextMessageItem
import kotlin.jvm.internal.Lambda

internal class BindListsAction(
    private val holder: TextMessageViewHolder,
    private val item: TextMessageItem,
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        val actionsRecyclerView = holder.actionsRecyclerView()
        if (actionsRecyclerView != null) {
            if (item.actions == null) {
                actionsRecyclerView.visibility = View.GONE
            } else {
                val adapter = ActionsAdapter(
                    item.messageId,
                    item.hasSelectedAction,
                    holder.actionCallback(),
                )
                adapter.setItems(item.actions)
                // The adapter is attached after its items are set, and a new adapter is made on
                // every call.
                actionsRecyclerView.adapter = adapter
                actionsRecyclerView.visibility = View.VISIBLE
            }
        }
        val buttonsRecyclerView = holder.buttonsRecyclerView()
        if (buttonsRecyclerView != null) {
            if (item.buttons == null) {
                buttonsRecyclerView.visibility = View.GONE
            } else {
                val adapter = ButtonsAdapter(
                    item.messageId,
                    item.hasSelectedButton,
                    holder.buttonCallback(),
                )
                adapter.setItems(item.buttons)
                buttonsRecyclerView.adapter = adapter
                buttonsRecyclerView.visibility = View.VISIBLE
            }
        }
    }
}
