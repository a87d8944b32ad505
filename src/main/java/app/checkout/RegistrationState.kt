/*
 * Two states that say whether the user is registered or unregistered.
 */
package app.checkout

enum class RegistrationState {
    UNREGISTERED,
    REGISTERED
}
