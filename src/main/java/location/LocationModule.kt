package location

import android.content.Context
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.location.SettingsClient

/**
 * Location bindings: one request for a single accurate fix, and the Play-services clients that
 * check the settings against it and deliver the fix.
 */
class LocationModule {

    fun provideLocationRequest(): LocationRequest =
        LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, UPDATE_INTERVAL_MILLIS)
            .setMaxUpdates(1)
            .build()

    fun provideSettingsClient(context: Context): SettingsClient =
        LocationServices.getSettingsClient(context)

    fun provideLocationClient(context: Context): FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    private companion object {
        const val UPDATE_INTERVAL_MILLIS = 5_000L
    }
}
