/*
 * Maps each editable profile input to the view id used for focus requests.
 */
package app.profile.edit

import androidx.annotation.IdRes
import ru.sysavik.express.android.R

enum class InputField(@IdRes val id: Int) {
    NAME(R.id.nameInputTextLayoutView),
    EMAIL(R.id.emailInputTextLayoutView),
    LOYALTY(R.id.loyaltyCardInputTextLayoutView),
}
