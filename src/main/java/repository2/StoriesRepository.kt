package repository2

import ru.sysavik.client.entity.stories.Stories

/**
 * Stories as the service gives them: a form without settings is a null entry.
 */
interface StoriesRepository {

    suspend fun fetchStories(): List<Stories?>

    fun isStoriesEnabled(): Boolean

    suspend fun markStoryViewed(storyId: String)
}
