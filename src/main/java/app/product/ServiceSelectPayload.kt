/*
 * Selected and unselected service codes with the current and new service names.
 */
package app.product

data class ServiceSelectPayload(
    val selectedServiceCode: String,
    val unselectedServiceCode: String,
    val currentServiceNamePrepositional: String,
    val newServiceNameGenitive: String,
)
