/*
 * Immutable set of per-courier delivery limits and dispatch parameters, held by Courier.
 */
package courier

/**
 * Values are stored exactly as passed, because the constructor performs no range checks.
 */
data class CourierSettings(val deliveryLimitWeight: Double,
                           val deliveryLimitHeight: Double,
                           val deliveryLimitLength: Double,
                           val deliveryLimitWidth: Double,
                           val rertyAttempt: Int,
                           val searchTime: Double,
                           val isActive: Boolean,
                           val priority: Int,
                           val radius: Double)
