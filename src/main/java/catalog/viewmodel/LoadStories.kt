/*
 * Fetches stories, drops nulls, numbers the rest by position, publishes them and starts preloading
 * their first images.
 */
package catalog.viewmodel

import app.adapter.StoriesItem
import ru.sysavik.client.entity.stories.Stories

internal class LoadStories(private val viewModel: CatalogViewModel) {

    suspend operator fun invoke() = with(viewModel) {
        val stories = storiesInteractor.fetchStories().filterNotNull().mapIndexed { index, it ->
            StoriesItem(Stories.copyWithPosition(it, index))
        }
        categoryItemsPublicLiveData.value = stories

        // A story without image data adds an empty URL, so there is one entry per story.
        val poster = stories.map { it.model.storiesData?.firstOrNull()?.storyImageUrl.orEmpty() }
        startPreloadingImages(poster)
    }
}
