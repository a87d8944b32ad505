package app.location2

import com.google.android.gms.location.LocationSettingsResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class LocationSettingsListener(
    private val continuation: Continuation<Boolean>,
) : (LocationSettingsResponse) -> Unit {
    override fun invoke(result: LocationSettingsResponse) {
        val settings = result.locationSettingsStates
        // The continuation is always resumed; a null states object is reported as location
        // not usable.
        continuation.resume(settings?.isLocationUsable ?: false)
    }
}
