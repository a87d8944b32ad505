/*
 * Two operations, each carrying the fixed string "Clear" or "Set".
 */
package app.galvenor.shop

enum class ShopOperation(val value: String) {

    CLEAR("Clear"),
    SET("Set")
}
