package repository

/**
 * Stories with per-story viewed state by string id.
 */
public abstract interface StoriesRepository {

    public abstract fun hasUnviewedStories(): Boolean

    public abstract fun setViewed(p0: String): Unit

    public abstract suspend fun fetchStories(): java.io.Serializable
}
