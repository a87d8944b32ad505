/*
 * A banner shown only when the count is positive. The count is passed as a string argument to the
 * given format resource.
 */
package ru.sysavik.client.core_ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import kotlinx.android.synthetic.main.view_cte_notification.view.*
import ru.sysavik.express.android.R

class CteNotificationView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {

    init {
        inflate(context, R.layout.view_cte_notification, this)
    }

    fun showText(@StringRes messageTextResource: Int, count: Long) {
        layout.isVisible = count > 0
        // The text is updated even when the banner is hidden, so it is current when the banner
        // shows again.
        cteText.text = context.getString(messageTextResource, count.toString())
    }
}
