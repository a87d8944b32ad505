package appcomponent

import app.location.LocationSource

/**
 * Exposes a LocationSource under the name locationSource.
 */
interface DispatcherProvider {
    val locationSource: LocationSource
}
