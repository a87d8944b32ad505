package repository

/**
 * Supplies the categories: the compilations first, then the whole catalog.
 */
public abstract interface TokenStore {

    public abstract suspend fun getAuthToken(): List<ru.sysavik.client.entity.Category>

    public abstract suspend fun refreshAuthToken(): List<ru.sysavik.client.entity.Category>
}
