/*
 * Models the loyalty card row: not registered, either with nothing or with a basic title resource,
 * or released with a title resource.
 */
package app.service2

import androidx.annotation.StringRes
import ru.sysavik.express.android.R

sealed class LoyaltyCardState {

    sealed class Unregistered : LoyaltyCardState() {
        object Empty : Unregistered()
        data class Basic(val titleRes: Int = 0) : Unregistered()
    }

    data class Released(@StringRes val titleRes: Int = R.string.profile_bonus_card) : LoyaltyCardState()
}
