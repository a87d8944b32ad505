/*
 * Finds the shops near the given address. For each shop whose service code equals serviceCode, it
 * routes serviceId to the view model: ids made only of digits go to storiesPublic, and all others,
 * including null, go to serviceCodeEvents.
 */
package catalog.viewmodel

import android.text.TextUtils
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.entity.shop.Shop

internal class DeepLinkShopLookup(
    private val viewModel: CatalogViewModel,
    private val address: Address,
    private val serviceCode: String?,
    private val serviceId: String?
) {
    suspend fun invokeSuspend() {
        val shops = viewModel.marketInteractor.getShopsByCoordinates(
            address.latitude,
            address.longitude
        ).shops

        // Presizes the list to the shop count, or to 10 when shops is not a Collection.
        val serviceCodes = ArrayList<ShopService>(if (shops is Collection<*>) shops.size else 10)
        val iterator = shops.iterator()
        while (iterator.hasNext()) {
            val shop = iterator.next() as Shop
            serviceCodes.add(shop.service)
        }

        var index = 0
        while (index < serviceCodes.size) {
            val service = serviceCodes[index]
            // Matches are not deduplicated, so two shops with the same code post the same value
            // twice. No match posts nothing.
            if (service.code == serviceCode) {
                // Numeric ids and other ids are routed to different events
                if (serviceId != null && TextUtils.isDigitsOnly(serviceId)) {
                    viewModel.storiesPublic.value = serviceId
                } else {
                    viewModel.serviceCodeEvents.value = serviceId
                }
            }
            ++index
        }
    }
}
