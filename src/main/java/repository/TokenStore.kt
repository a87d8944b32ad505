package repository

/**
 * Supplies the auth token; refreshing suspends and may replace the stored token.
 */
public abstract interface TokenStore {

    public abstract suspend fun getAuthToken(): java.io.Serializable

    public abstract suspend fun refreshAuthToken(): java.io.Serializable
}
