package app.interactors

/**
 * Stores isAllowed as the notifications-enabled setting; no other profile field is touched here.
 */
internal suspend fun ProfileInteractorImpl.updateAdultProfileCoroutine(
    isAllowed: Boolean
) {
    profileRepository.setPushEnabled(isAllowed)
}
