package appcomponent

import app.location.LocationSource

/**
 * Exposes a LocationSource under the name ioDispatcher.
 */
interface DispatcherProvider {
    val ioDispatcher: LocationSource
}
