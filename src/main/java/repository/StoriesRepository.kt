/*
 * Declares stories access: fetch a list whose entries may be null, and mark a story as seen.
 */
package repository

public abstract interface StoriesRepository {

    public abstract fun hasStories(): Boolean

    public abstract fun markStorySeen(p0: String): Unit

    public abstract suspend fun fetchStories(): List<ru.sysavik.client.entity.stories.Stories?>
}
