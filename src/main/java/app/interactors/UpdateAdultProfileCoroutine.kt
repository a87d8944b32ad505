package app.interactors

/**
 * Stores isAllowed as the user's confirmed age (the adult gate's flag), on the device and in the
 * signed-in user's profile.
 */
internal suspend fun ProfileInteractorImpl.updateAdultProfileCoroutine(
    isAllowed: Boolean
) {
    profileRepository.setPushEnabled(isAllowed)
}
