/*
 * Reads location through LocationSource: getCurrentLocation returns the source's last known
 * location, while requestLocation asks it for a current one; either may be null.
 */
package app.repository

import android.location.Location
import app.location.LocationSource
import repository.LocationProvider

internal class LocationRepositoryImpl(
    private val locationProviderClient: LocationSource,
) : LocationProvider {

    override suspend fun getCurrentLocation(): Location? {
        return locationProviderClient.getLastLocation()
    }

    override suspend fun requestLocation(): Location? {
        return locationProviderClient.getCurrentLocation()
    }
}
