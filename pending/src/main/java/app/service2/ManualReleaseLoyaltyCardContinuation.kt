package app.service2

internal suspend fun ProfileViewModel.manualReleaseLoyaltyCard(
    isAuto: Boolean,
): Unit {
    // Loading is switched on here and is never switched off in this function, including on the
    // early return.
    isLoading.o(true)
    val profileData = profileInteractor.getProfile()
    val loyaltyProfile = profileInteractor.getLoyaltyProfile()
    if (loyaltyProfile == null) {
        val loyaltyId = profileData.loyaltyId
        // Without a loyalty profile or id the card can only be released when the profile allows it
        if (loyaltyId.isNullOrBlank() && isLoyaltyAvailable(profileData) != true) {
            // A null event is sent instead of registering when there is no loyalty profile, no id,
            // and the profile does not allow loyalty.
            navigationEvent.o(null)
            return
        }
    }
    registerLoyalty(isAuto)
}
