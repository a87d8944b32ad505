/*
 * Wraps Play services location calls, which report through callbacks, as suspending functions that
 * return a Location or null. getLastLocation asks the fused client for its cached fix.
 * getCurrentLocation first runs a settings check built from the same locationRequest, and only
 * then asks for live updates. Each listener holds the coroutine's continuation and resumes it
 * exactly once. Failures resume with null or false instead of throwing.
 */
package app.location2

import android.annotation.SuppressLint
import android.location.Location
import android.os.Looper
import app.location.LocationSource
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class LocationProviderClientImpl(
    private val locationRequest: LocationRequest,
    private val settingsClient: SettingsClient,
    private val fusedClient: FusedLocationProviderClient,
) : LocationSource {

    /**
     * Both the success and the failure listener resume the coroutine, so callers get null rather
     * than an exception when no cached fix can be read.
     */
    @SuppressLint("MissingPermission")
    override suspend fun getLastLocation(): Location? =
        suspendCoroutine {
            fusedClient.lastLocation
                .addOnSuccessListener(SingleLocationListener(it)::invoke)
                .addOnFailureListener(SingleLocationFailureListener(it))
        }

    @SuppressLint("MissingPermission")
    override suspend fun getCurrentLocation(): Location? {
        // Updates are only requested when the location settings allow it.
        val locationsEnabled = checkLocationSettings()

        // The settings check finishes before this block suspends. If location is not usable, the
        // coroutine resumes at once with null and no updates are requested.
        return suspendCoroutine { continuation ->
            if (locationsEnabled) {
                // Callbacks arrive on the main looper. LocationResultCallback unregisters itself
                // after the first delivery, so this call yields a single location.
                fusedClient.requestLocationUpdates(
                    locationRequest,
                    LocationResultCallback(continuation),
                    Looper.getMainLooper(),
                )
            } else {
                continuation.resume(null)
            }
        }
    }

    /**
     * Uses the same locationRequest as the update request, so the check matches what
     * requestLocationUpdates will ask for. Any failure counts as false.
     */
    private suspend fun checkLocationSettings(): Boolean =
        suspendCoroutine {
            val locationSettingsRequestBuilder =
                LocationSettingsRequest.Builder().apply { addLocationRequest(locationRequest) }

            settingsClient
                .checkLocationSettings(locationSettingsRequestBuilder.build())
                .addOnSuccessListener(LocationSettingsListener(it)::invoke)
                .addOnFailureListener(LocationSettingsFailureListener(it))
        }

    private class SingleLocationListener(
        private val continuation: Continuation<Location?>,
    ) : (Location?) -> Unit {

        override fun invoke(location: Location?) {
            continuation.resume(location)
        }
    }

    private class SingleLocationFailureListener(
        private val continuation: Continuation<Location?>,
    ) : OnFailureListener {

        override fun onFailure(exception: Exception) {
            // A failed lookup gives the same result as having no cached fix.
            continuation.resume(null)
        }
    }

    // Takes the first delivered result and stops further updates.
    inner class LocationResultCallback(
        private val continuation: Continuation<Location?>,
    ) : LocationCallback() {

        override fun onLocationResult(result: LocationResult) {
            // One result can batch several fixes. This takes the last one, or null if the batch is
            // empty.
            val lastLocation = result.locations.lastOrNull()

            // Updates are removed before resuming, so a later delivery does not resume the same
            // continuation again. A second resume would throw IllegalStateException.
            fusedClient.removeLocationUpdates(this)
            continuation.resume(lastLocation)
        }
    }
}
