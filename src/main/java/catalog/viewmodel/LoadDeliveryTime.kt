package catalog.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.shop.Shop
import ru.sysavik.express.android.R
import shop.model.getAcceptanceStatus
import shop.model.getTodayWorkTime

internal class LoadDeliveryTime(
    private val viewModel: CatalogViewModel,
    private val shops: List<Shop>,
) {

    suspend operator fun invoke(scope: CoroutineScope) = with(viewModel) {
        val selectedService = shopServiceLiveData.value
        // If no shop matches the selected service id, nothing is updated, including the work-time
        // pair.
        val currentShop = shops.find { it.id == selectedService?.id } ?: return@with
        val shopStatus = marketInteractor.getShopStatus(currentShop.xmlId)
        val isActive = shopStatus?.isActive == true
        marketInteractor.setSearchEnabled(isActive)
        val workTimeText = getAcceptanceStatus(currentShop, isActive)
        val workTime = getTodayWorkTime(currentShop)
        // Without an additional delivery time, the notice is cleared regardless of shop status.
        currentShop.additionalPromisedDeliveryTimeMinutes?.let { _ ->
            // The time limit is only shown while the shop is active.
            timeLimitMutableLiveData.value = if (isActive) {
                val address: Address? =
                    addressInteractor.observeAddress().first()
                // The notice's analytics event is sent only when the first observed address has a
                // formatted address; the limit is set either way.
                if (address != null) address.formattedAddress?.let {
                    analyticsCatalog.trackScreen(
                        resourceProvider.getString(R.string.additional_cte_notification_title),
                        it
                    )
                }
                currentShop.additionalPromisedDeliveryTimeMinutes
            } else null
        } ?: run { timeLimitMutableLiveData.value = null }
        // Work-time text depends on activity, while the raw work time does not.
        shopWorkStatus.value = workTimeText to workTime
    }
}
