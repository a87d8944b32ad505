package repository

/**
 * Loads the product sort kinds.
 */
public abstract interface ProfileStore {

    public abstract suspend fun loadProfile(): List<app.product3.ProductSortType>
}
