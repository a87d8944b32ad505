package app.profile.enterbirthday

import app.checkout.Profile
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards the text derived from each profile, or an empty string when there is none.
 */
class NotNullMappingCollector constructor(private val upstream: FlowCollector<String>) : FlowCollector<Profile?> {
    override suspend fun emit(value: Profile?) {
        // A null profile and a null birthday both reach upstream as an empty string, so
        // collectors never see null.
        val s = if (value != null) value.birthDay else null
        upstream.emit(s ?: "")
    }
}
