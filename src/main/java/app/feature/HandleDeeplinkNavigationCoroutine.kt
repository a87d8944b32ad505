/*
 * Routes a deeplink target to a screen. Item and closing targets call onPause and publish a
 * Payload to addressState right away. Shop, simple and code targets look up their shop service
 * code among shops near the given address. When a nearby shop offers that code, the function
 * switches the active service if needed, calls onPause and publishes the payload. Otherwise it
 * writes a display name to deepLinkState. It suspends while reading the current service and while
 * loading the shops.
 */
package app.feature

import destination.NavigationTarget
import kotlinx.coroutines.flow.first
import ru.sysavik.client.entity.Address

internal suspend fun MainViewModel.handleDeeplinkNavigationCoroutine(
    deeplinkAction: NavigationTarget,
    address: Address
) {
    when (deeplinkAction) {
        is NavigationTarget.ItemTarget,
        is NavigationTarget.ClosingTarget -> {
            // Item and closing targets emit at once without reloading; shop targets may emit again
            // below.
            // The link's screen takes the splash's place (onPause).
            onPause()
            addressState.value = MainViewModel.Payload(deeplinkAction, MainViewModel.Reload(false))
        }

        else -> {
            Unit
        }
    }

    val isShopTargetType = when (deeplinkAction) {
        is NavigationTarget.ShopTarget.DefaultShopTarget,
        is NavigationTarget.ShopTarget.ProductShopTarget,
        is NavigationTarget.ShopTarget.CategoryShopTarget,

        is NavigationTarget.SimpleTarget.DefaultSimpleTarget,

        is NavigationTarget.CodeTarget.DefaultCodeTarget,
        is NavigationTarget.CodeTarget.ProductCodeTarget -> true

        // Other targets carry no shop service code
        else -> false
    }

    if (isShopTargetType) {
        // A target that does not implement ShopCodeHolder, or whose code is null, makes the
        // function return without emitting anything.
        val newShopServiceCode = (deeplinkAction as? NavigationTarget.ShopCodeHolder)?.shopServiceCode

        if (newShopServiceCode == null) return

        // The active code is read once, before any update, so that it can be compared below.
        val currentShopServiceCode = serviceInteractor
            .observeShopService()
            .first()
            ?.code

        // The shops near the address are searched for the requested code.
        val emptyShopServices = marketInteractor.getShopsByCoordinates(
            latitude = address.latitude,
            longitude = address.longitude
        ).shops

        // When several nearby shops share the code, the first match is used.
        val newShopService = emptyShopServices
            .map { shopMarket -> shopMarket.serviceCode }
            .find { shopService -> shopService.code == newShopServiceCode }

        if (newShopService == null) {
            // Codes outside this table write null to deepLinkState.
            val infoMessage = when (newShopServiceCode) {
                "express" -> "Экспресс"
                "dostavka" -> "Гипермаркет"
                "master" -> "Мастер"
                "cosmetic" -> "Косметик"
                "apteka" -> "Аптека"
                else -> null
            }
            deepLinkState.value = infoMessage
        } else {
            // When the service is already active, the update call is skipped.
            if (currentShopServiceCode != newShopServiceCode) {
                serviceInteractor.updateActiveService(newShopService)
            }

            onPause()
            addressState.value = MainViewModel.Payload(deeplinkAction, MainViewModel.Reload(false))
        }
    }
}
