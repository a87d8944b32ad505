package app.location2

import com.google.android.gms.location.LocationSettingsResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class LocationSettingsListener(
    private val continuation: Continuation<Boolean>,
) : (LocationSettingsResponse) -> Unit {
    override fun invoke(result: LocationSettingsResponse) {
        val settings = result.locationSettingsStates
        // The continuation is resumed only when the response carries settings states; a null
        // states object leaves the caller suspended.
        if (settings != null) continuation.resume(settings.isLocationUsable)
    }
}
