/*
 * Handles a tap on one message button. Nothing happens while the owning holder blocks clicks, or
 * when the button lacks an action or an id. Otherwise a URL button opens its action as a link, and
 * an ACTION button passes its action and id to the holder's callback.
 */
package app.chat.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import app.item.ButtonItem
import com.calvizo.chat.domain.entity.message.NetworkButtonOperation

internal class ButtonClickListener(
    val owner: ButtonsViewHolder,
    private val button: ButtonItem,
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (!owner.clicksBlocked) {
            if (button.action.isEmpty()) {
                return
            }
            if (button.id.isEmpty()) {
                return
            }
            when (button.typeOperation) {
                NetworkButtonOperation.URL -> {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(button.action),
                    ).apply {
                        // Needed because the view's context need not be an Activity, and starting
                        // an activity from another context requires a new task.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    owner.rootView.context.startActivity(intent)
                }
                NetworkButtonOperation.ACTION -> {
                    owner.onButtonAction(button.action, button.id)
                }
                else -> {}
            }
        }
    }
}
