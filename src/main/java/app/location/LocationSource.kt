/*
 * Suspending lookups of last known and current device location, either nullable.
 */
package app.location

import android.location.Location

interface LocationSource {
    suspend fun getLastLocation(): Location?

    suspend fun getCurrentLocation(): Location?
}
