/*
 * Builds Material Snackbars that can carry a leading icon and an anchor view found by a tag
 * string. createSnackbar does the shared work: it makes the bar, optionally adds the icon and
 * anchor, then runs the caller's action. createWarningSnackbar fixes a long duration and returns
 * the bar unshown. createTopSnackbar also shows the bar and moves it to the top.
 */
package snackbar

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.updateLayoutParams
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import kotlin.math.roundToInt
import ru.sysavik.express.android.R
import ui.util.dpToPx
import ru.sysavik.client.network.R as NetworkR

/**
 * Computed once when the file loads, then rounded to whole pixels for the icon's end margin.
 */
private val iconMarginEnd = dpToPx(10F).roundToInt()

fun createSnackbar(
    view: View,
    message: String,
    duration: Int,
    @DrawableRes iconRes: Int?,
    @StringRes anchorTagRes: Int?,
    action: (Snackbar) -> Unit,
): Snackbar {
    return Snackbar.make(view, message, duration).apply {
        iconRes?.let { entity ->
            // The icon is inserted in front of the message text
            val contentLayout = this.view.findViewById<TextView>(NetworkR.id.snackbar_text)
                .parent as SnackbarContentLayout
            val iconView = ImageView(contentLayout.context)
                .apply {
                    // Centred vertically in the content row, with the end margin leaving a gap
                    // before the message.
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                    ).apply {
                        gravity = Gravity.CENTER_VERTICAL
                        marginEnd = iconMarginEnd
                    }
                    setImageResource(entity)
                }

            // Index 0 places the icon ahead of the existing children.
            contentLayout.addView(iconView, 0)
        }

        anchorTagRes?.let {
            // Here view is the function parameter, not the bar's own view; a missing tag gives
            // null, leaving the bar unanchored.
            anchorView = view.findViewWithTag(context.getString(it))
        }

        // Runs last, so the action sees the icon and anchor already applied.
        action(this)
    }
}

fun createWarningSnackbar(
    view: View,
    message: String,
    @DrawableRes iconRes: Int? = R.drawable.ic_warning,
    @StringRes anchorTagRes: Int? = R.string.snackbar_anchor_view_tag,
    action: (Snackbar) -> Unit = NoOpSnackbarCallback,
): Snackbar = createSnackbar(
    view,
    message,
    Snackbar.LENGTH_LONG,
    iconRes, anchorTagRes, action
)

fun createTopSnackbar(
    view: View,
    message: String,
    duration: Int = Snackbar.LENGTH_LONG,
    @DrawableRes iconRes: Int? = R.drawable.ic_warning,
    @StringRes anchorTagRes: Int? = R.string.snackbar_anchor_view_tag,
    action: (Snackbar) -> Unit = NoOpSnackbarAction,
): Snackbar {
    return createSnackbar(
        view,
        message,
        duration,
        iconRes, anchorTagRes, action
    ).apply {
        // The layout params cast requires the bar to sit inside a CoordinatorLayout.
        show()
        this.view.updateLayoutParams<CoordinatorLayout.LayoutParams> {
            gravity = Gravity.TOP
        }
        // The action already ran inside createSnackbar, so it runs again here, after showing.
        action(this)
    }
}
