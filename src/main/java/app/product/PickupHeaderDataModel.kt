/*
 * Delivery or pickup header state; by default pickup is off, the type is DELIVERY, and there are
 * no addresses or shop service.
 */
package app.product

import app.checkout.DeliveryType
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.pickup.PickupAddress
import ru.sysavik.client.entity.service.ShopService

data class PickupHeaderDataModel(
    val isPickupFeatureEnabled: Boolean = false,
    val addressType: DeliveryType = DeliveryType.DELIVERY,
    val deliveryAddress: Address? = null,
    val pickupAddress: PickupAddress.PickupShop? = null,
    var shopService: ShopService? = null
) {
    companion object {
        /**
         * One shared instance; because shopService is a var, setting it on DEFAULT changes what
         * every reader of DEFAULT sees.
         */
        val DEFAULT = PickupHeaderDataModel()
    }
}
