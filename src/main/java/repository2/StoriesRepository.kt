package repository2

import ru.sysavik.client.entity.stories.Stories

/**
 * Stories are returned in a mutable list.
 */
interface StoriesRepository {

    suspend fun fetchStories(): MutableList<Stories>

    fun storiesEnabled(): Boolean

    suspend fun markStoryViewed(storyId: String)
}
