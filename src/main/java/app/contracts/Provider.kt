/*
 * Declares a provider holding an OnboardingFragment delegate and a select/cancel observer.
 */
package app.contracts

import onboarding2.OnboardingFragment

interface Provider {

  interface Observer {
    fun onSelect()
    fun onCancel()
  }

  val delegate: OnboardingFragment
}
