package catalog.viewmodel

import app.service.CollectionUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.shop.Shop
import ru.sysavik.express.android.R

internal class LoadDeliveryTime(
    private val viewModel: CatalogViewModel,
    private val shops: List<Shop>,
) {

    suspend operator fun invoke(scope: CoroutineScope) = with(viewModel) {
        val selectedService = shopService.value
        // If no shop matches the selected service id, nothing is updated, including the work-time
        // pair.
        val currentShop = shops.find { it.id == selectedService?.id } ?: return@with
        val shopStatus = marketInteractor.getShopStatus(currentShop.code)
        val isActive = shopStatus.isActive
        marketInteractor.setSearchEnabled(isActive)
        val workTimeText = CollectionUtils.getWorkTimeText(currentShop.workTime, isActive)
        val workTime = CollectionUtils.getWorkTime(currentShop.workTime)
        // Without a delivery limit, the time limit is cleared regardless of shop status.
        currentShop.deliveryLimit?.let { _ ->
            // The time limit is only shown while the shop is active.
            timeLimitMutableLiveData.value = if (isActive) {
                val address: Address? =
                    addressRepository.observeAddress().first()
                // A notification is sent only when the first observed address has a formatted
                // address; the limit is set either way.
                if (address != null) address.formattedAddress?.let {
                    notificationSender.send(
                        resourceProvider.getString(R.string.additional_cte_notification_title),
                        it
                    )
                }
                currentShop.timeLimit
            } else null
        } ?: run { timeLimitMutableLiveData.value = null }
        // Work-time text depends on activity, while the raw work time does not.
        categoryItemsPublicLiveData.value = workTimeText to workTime
    }
}
