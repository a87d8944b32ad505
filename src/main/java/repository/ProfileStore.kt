package repository

/**
 * Loads the profile; the return type is open and needs casting.
 */
public abstract interface ProfileStore {

    public abstract suspend fun loadProfile(): java.io.Serializable
}
