/*
 * Contract for storing whether onboarding was shown and which white-label version was opened last.
 */
package app.onboarding

import app.resolver.WhiteLabelVersion

interface OnBoardingStorage {
    fun markOnBoardingShown()
    fun isOnBoardingShown(): Boolean
    var lastOpenApp: WhiteLabelVersion
}
