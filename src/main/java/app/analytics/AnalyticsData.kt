/*
 * Adds the user, loyalty card and service fields to event parameters, producing either an Android
 * Bundle or a string map. The three builders differ in which side wins when a key appears both in
 * the fixed fields and in the caller's params.
 */
package app.analytics

import android.os.Bundle
import androidx.core.os.bundleOf

data class AnalyticsData(
    val userId: String,
    val loyaltyCardId: String,
    val serviceName: String
) {
    /**
     * The fixed keys are put first and params are applied afterwards. If params contains
     * "user_id", for example, the caller's value replaces this object's userId.
     */
    fun toBundle(params: Bundle): Bundle {
        return bundleOf(
            Pair("user_id", userId),
            Pair("loyalty_card_id", loyaltyCardId),
            Pair("service_name", serviceName)
        ).apply {
            putAll(params)
        }
    }
    /**
     * "page" is filled from the screen's value before params are merged, so a "page" entry in
     * params overrides the screen.
     */
    fun toPageMap(page: AppScreen, params: Map<String, String>): Map<String, String> {
        return mutableMapOf(
            Pair("user_id", userId),
            Pair("loyalty_card_id", loyaltyCardId),
            Pair("service_name", serviceName),
            Pair("page", page.value)
        ).apply {
            putAll(params)
        }.toMap()
    }

    /**
     * Here the order is reversed: the fixed fields are written after the params are copied, so
     * they overwrite any matching keys. "service_name" is written only when isNeedServiceName is
     * true; otherwise a "service_name" in params is kept.
     */
    fun toMapWithService(params: Map<String, String>, isNeedServiceName: Boolean): Map<String, String> =
        params.toMutableMap().apply {
            this["user_id"] = userId
            this["loyalty_card_id"] = loyaltyCardId
            if (isNeedServiceName) {
                this["service_name"] = serviceName
            }
        }.toMap()
}
