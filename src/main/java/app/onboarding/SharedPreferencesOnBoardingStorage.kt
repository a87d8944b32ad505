/*
 * Keeps onboarding state in SharedPreferences. The shown flag reads false until
 * markOnBoardingShown sets it, and the last opened white-label version is stored under its enum
 * name. Writes use apply(), which updates memory at once and writes to disk asynchronously.
 */
package app.onboarding

import android.content.SharedPreferences
import app.resolver.WhiteLabelVersion

internal class SharedPreferencesOnBoardingStorage(
    private val sharedPreferences: SharedPreferences
) : OnBoardingStorage {
    override fun markOnBoardingShown() = sharedPreferences.edit()
        .putBoolean(KEY_IS_ON_BOARDING_SHOWED, true)
        .apply()

    override fun isOnBoardingShown(): Boolean = sharedPreferences
        .getBoolean(KEY_IS_ON_BOARDING_SHOWED, false)

    override var lastOpenApp: WhiteLabelVersion
        get() {
            // When the key is absent, the default "WL2_0" is returned, so a first read gives
            // WL2_0.
            val value = sharedPreferences.getString(KEY_LAST_OPEN_APP, "WL2_0")
            val attemptToParse =
                value?.let { WhiteLabelVersion.valueOf(it) }
            // This fallback applies only when getString returns null.
            return attemptToParse ?: WhiteLabelVersion.WL2_0
        }
        set(value) {
            sharedPreferences.edit()
                .putString(KEY_LAST_OPEN_APP, value.name)
                .apply()
        }

    private companion object {
        const val KEY_IS_ON_BOARDING_SHOWED = "is_on_boarding_showed"
        const val KEY_LAST_OPEN_APP = "last_open_app"
    }
}
