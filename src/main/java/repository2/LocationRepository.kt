/*
 * Declares two suspend location lookups, last known and current, and either may answer null.
 */
package repository2

import android.location.Location

interface LocationRepository {

    suspend fun getLastLocation(): Location?

    suspend fun getCurrentLocation(): Location?
}
