/*
 * Immutable value holder pairing an operating system name with a point of contact.
 */
package app.galvenor.shop

data class GalveNorShopServiceDataCart(

        val operationSystemName: String,
        val pointOfContact: String

)
