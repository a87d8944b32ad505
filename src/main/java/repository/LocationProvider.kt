/*
 * Declares device location access; both calls suspend and may return a null Location.
 */
package repository

public abstract interface LocationProvider {

    public abstract suspend fun getCurrentLocation(): android.location.Location?

    public abstract suspend fun requestLocation(): android.location.Location?
}
