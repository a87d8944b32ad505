/*
 * Wraps the stories repository for the app layer. The suspend methods move repository work onto
 * the holder's dispatcher, while isStoriesEnabled queries the repository directly on the caller's
 * thread.
 */
package app.interactors

import app.dispatch2.DispatcherHolder
import kotlinx.coroutines.withContext
import repository.StoriesRepository
import repository2.StoriesRepository as AppStoriesRepository
import ru.sysavik.client.entity.stories.Stories

class StoriesInteractorImpl(
    private val dispatchers: DispatcherHolder,
    private val storiesRepository: StoriesRepository,
) : AppStoriesRepository {

    override suspend fun markStoryViewed(storyId: String) {
        withContext(dispatchers.dispatcher) {
            storiesRepository.markStorySeen(storyId)
        }
    }

    override fun isStoriesEnabled(): Boolean {
        // This call is not switched to a dispatcher, so it runs in the caller's context.
        return storiesRepository.hasStories()
    }

    override suspend fun fetchStories(): List<Stories?> {
        return withContext(dispatchers.dispatcher) {
            storiesRepository.fetchStories()
        }
    }
}
