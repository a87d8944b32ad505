/*
 * Three distinct order acceptance states; this enum itself attaches no behaviour to them.
 */
package app.galvenor.shop

enum class OrderAcceptanceStatus {

    NOT_ACCEPT_ORDERS,
    NOT_WORKING_TIME,
    WORKS_ON_SCHEDULE
}
