/*
 * Maps the LocationRepository interface onto a LocationProvider.
 */
package app.interactors

import android.location.Location
import repository.LocationProvider
import repository2.LocationRepository

class LocationInteractorDelegate(private val interactor: LocationProvider) : LocationRepository {

    /**
     * The last known location is read through the provider's getCurrentLocation, while
     * getCurrentLocation below calls requestLocation; either may return null.
     */
    override suspend fun getLastLocation(): Location? = interactor.getCurrentLocation()

    override suspend fun getCurrentLocation(): Location? = interactor.requestLocation()
}
