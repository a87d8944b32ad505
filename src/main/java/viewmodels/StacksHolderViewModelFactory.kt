/*
 * Holds lazy providers for the tab host view model's dependencies and builds a new view model on
 * each call, passing the saved-state handle first.
 */
package viewmodels

import analytics.api.AnalyticsErrorReporter
import analytics.api.MapScreenEvents
import androidx.lifecycle.SavedStateHandle
import app.address.analytics.AddressAnalyticsListener
import app.sync.StacksHolderViewModel
import javax.inject.Provider
import repository2.AddressRepository
import repository2.BriveViaRepository
import repository2.ProfileRepository
import resources.ResourceProvider

/**
 * Creates the tab host's view model from the graph's providers.
 */
class StacksHolderViewModelFactory(
    private val profileRepository: Provider<ProfileRepository>,
    private val briveViaRepository: Provider<BriveViaRepository>,
    private val mapScreenEvents: Provider<MapScreenEvents>,
    private val addressAnalyticsListener: Provider<AddressAnalyticsListener>,
    private val analyticsErrorReporter: Provider<AnalyticsErrorReporter>,
    private val addressRepository: Provider<AddressRepository>,
    private val resourceProvider: Provider<ResourceProvider>
) {
    /**
     * Every provider is read again on each call, so whether the repositories are shared is decided
     * by the graph that supplied the providers; the argument order must match the view model's
     * constructor.
     */
    fun createViewModel(handle: SavedStateHandle): StacksHolderViewModel = StacksHolderViewModel(
        handle, profileRepository.get(), briveViaRepository.get(), mapScreenEvents.get(),
        addressAnalyticsListener.get(), analyticsErrorReporter.get(), addressRepository.get(),
        resourceProvider.get()
    )
}
