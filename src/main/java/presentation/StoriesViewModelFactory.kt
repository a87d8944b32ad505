/*
 * Builds a StoriesViewModel around a screen's SavedStateHandle, calling get() on each of its three
 * providers at every create call.
 */
package presentation

import analytics.api.AnalyticsErrorReporter
import androidx.lifecycle.SavedStateHandle
import app.tracking.EventTracker
import app.viewmodel.AssistedFactory
import javax.inject.Provider
import repository2.StoriesRepository
import stories.viewmodel.StoriesViewModel

/**
 * Builds the stories view model for a screen's saved state from the graph's providers.
 */
internal class StoriesViewModelFactory(
    private val storiesRepository: Provider<StoriesRepository>,
    private val analyticsErrorReporter: Provider<AnalyticsErrorReporter>,
    private val eventTracker: Provider<EventTracker>
) : AssistedFactory<StoriesViewModel> {
    /**
     * Arguments follow the StoriesViewModel constructor: the handle first, then the repository,
     * the error reporter and the tracker.
     */
    override fun create(handle: SavedStateHandle) =
        StoriesViewModel(handle, storiesRepository.get(), analyticsErrorReporter.get(), eventTracker.get())
}
