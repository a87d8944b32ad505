/*
 * Immutable value holder pairing a point of contact with an entity id.
 */
package app.galvenor.shop

data class GalveNorShopServiceData(

        val pointOfContact: String,
        val entityId: String

)
