package app.repository

import app.interactors.awaitOnMainLooper
import appcomponent.AppComponent
import stubs.backend.BackendStandIn

/** Signs [phone] in by the SMS code and registers it, through the graph's auth and profile interactors. */
internal fun AppComponent.signUp(backend: BackendStandIn, phone: String) {
    awaitOnMainLooper { catalogInteractor.sendPhoneCode(phone, "captcha") }
    awaitOnMainLooper { catalogInteractor.verifyPhone(phone, backend.lastSmsCode(phone)) }
    // Name, email, phone and birth day, in the order the registration screen passes them.
    awaitOnMainLooper { profileRepository.updateProfile("Анна", "anna@example.com", phone, "01.01.1990") }
}
