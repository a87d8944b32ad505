package uimodels

/**
 * A service switch that waits for the user's confirmation, because the cart is not empty: the
 * codes of the new and the current service and the names the warning shows.
 */
data class ServiceChangeData(
    val newServiceCode: String,
    val currentServiceCode: String,
    val currentServiceNamePrepositional: String,
    val newServiceNameGenitive: String
)
