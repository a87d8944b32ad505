package app.service2

internal suspend fun ProfileViewModel.manualReleaseLoyaltyCard(
    isAuto: Boolean,
): Unit {
    // Loading is switched on here and is never switched off in this function, including on the
    // early return.
    loadingLiveDataView.value = true
    val profileData = profileInteractor.getProfile()
    val loyaltyProfile = profileInteractor.getSettings()
    if (loyaltyProfile == null) {
        val loyaltyId = profileData.loyaltyId
        // Without a loyalty profile or id the card can only be released when the profile allows it
        if (loyaltyId.isNullOrBlank() && isAdultByBirthDay(profileData) != true) {
            // The birthday is asked for instead of registering when there is no loyalty profile, no
            // id, and the profile does not allow loyalty.
            navigationEventView.value = Unit
            return
        }
    }
    registerLoyalty(isAuto)
}
