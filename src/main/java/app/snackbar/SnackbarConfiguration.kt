/*
 * Icon, anchor tag and duration for a snackbar; by default, long duration with a warning icon.
 */
package app.snackbar

import com.google.android.material.snackbar.Snackbar
import ru.sysavik.express.android.R

data class SnackbarConfiguration(
    val iconRes: Int? = R.drawable.ic_warning,
    val anchorViewTag: Int? = R.string.snackbar_anchor_view_tag,
    val duration: Int = Snackbar.LENGTH_LONG
)
