/*
 * Turns shop responses from the network service into domain models and keeps shop status and
 * selection in the preferences. getShopByXmlId fetches one shop and fills in defaults for missing
 * values. It then works out a pickup state and pushes it into the shared flow that getShopEvents
 * returns, so collectors see a new state after each successful lookup. getShopsByCoordinates maps
 * a list of nearby shops and derives a few of their values. The status flows, the activity flag
 * and the selected-shop check all read from or write to PreferenceManager rather than the network.
 */
package app.repository

import app.preferences.PreferenceManager
import java.util.Calendar
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import repository.ShopRepository
import ru.sysavik.client.entity.WorkTime
import ru.sysavik.client.entity.pickup.PickupState
import ru.sysavik.client.entity.shop.Coordinates
import ru.sysavik.client.entity.shop.Shop
import ru.sysavik.client.entity.shop.ShopData
import ru.sysavik.client.entity.shop.ShopStatus
import ru.sysavik.client.network.service.ShopService
import courier.Courier
import courier.CourierSettings
import shop.model.ShopByXmlId
import ui.util.isNowInRange

class MarketRepository(
    private val preferences: PreferenceManager,
    private val shopService: ShopService,
) : ShopRepository {

    /**
     * With replay 0, a collector that subscribes later never receives earlier states. The one-slot
     * buffer with DROP_OLDEST means tryEmit never suspends and always succeeds, and a slow
     * collector keeps only the newest unread state.
     */
    private val pickupState = MutableSharedFlow<PickupState>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * The shop-open status comes from preferences rather than the network, so it survives
     * restarts and updates as preferences change.
     */
    override fun getShopsFlow(): SharedFlow<Boolean> = preferences.shopStatusFlow

    /**
     * This returns the mutable flow itself, so callers can emit into the same stream that
     * getShopByXmlId feeds.
     */
    override fun getShopEvents(): MutableSharedFlow<PickupState> = pickupState

    override fun resetShop() {
        preferences.setUserLostShopServices()
    }

    /**
     * Any exception from the service call reaches the caller before anything is mapped or emitted.
     * In that case the pickup flow gets no new state.
     */
    override suspend fun getShopByXmlId(requestedXmlId: String, requestedAreaId: String?): ShopByXmlId {
        val response = shopService.getShopByXmlId(requestedXmlId, requestedAreaId)

        // Nulls are replaced as it maps: text fields become empty strings, delayTimeSlot becomes 0
        // and a missing courier list becomes an empty list. In courier settings, size limits
        // become 0.0, rertyAttempt and priority become -1, searchTime and radius become -1.0, and
        // isActive becomes false.
        val shop = ShopByXmlId(
            id = response.id,
            externalId = response.externalId,
            name = response.name,
            xmlId = response.xmlId,
            serviceCode = response.serviceCode,
            coordinates = Coordinates(
                latitude = response.coordinateResponse.latitude,
                longitude = response.coordinateResponse.longitude,
            ),
            storeFormat = response.storeFormat.orEmpty(),
            formattedAddress = response.formattedAddress.orEmpty(),
            phone = response.phone,
            email = response.email,
            subjectRegion = response.subjectRegion,
            district = response.district,
            region = response.region.orEmpty(),
            filial = response.filial,
            okrug = response.okrug,
            index = response.index,
            city = response.city.orEmpty(),
            settlement = response.settlement,
            street = response.street.orEmpty(),
            house = response.house.orEmpty(),
            korpus = response.korpus,
            room = response.room,
            isActive = response.isActive,
            isDelivery = response.isDelivery,
            deliveryType = response.deliveryType,
            deliveryWorkFrom = response.deliveryWorkFrom,
            deliveryWorkTill = response.deliveryWorkTill,
            deliveryLimitWeight = response.deliveryLimitWeight,
            deliveryLimitHeight = response.deliveryLimitHeight,
            deliveryLimitLength = response.deliveryLimitLength,
            deliveryLimitWidth = response.deliveryLimitWidth,
            deliveryComment = response.deliveryComment,
            isPickup = response.isPickup,
            delayTimeSlot = response.delayTimeSlot ?: 0,
            pickupWorkFrom = response.pickupWorkFrom,
            pickupWorkTill = response.pickupWorkTill,
            isWork = response.isWork,
            opening = response.opening,
            placeIssueOfOrderComment = response.placeIssueOfOrderComment,
            closing = response.closing,
            imVersion = response.imVersion,
            couriers = response.couriers?.map { courier ->
                Courier(
                    id = courier.id,
                    shopId = courier.shopId,
                    courierId = courier.courierId,
                    name = courier.name,
                    settings = CourierSettings(
                        deliveryLimitWeight = courier.settings.deliveryLimitWeight ?: 0.0,
                        deliveryLimitHeight = courier.settings.deliveryLimitHeight ?: 0.0,
                        deliveryLimitLength = courier.settings.deliveryLimitLength ?: 0.0,
                        deliveryLimitWidth = courier.settings.deliveryLimitWidth ?: 0.0,
                        rertyAttempt = courier.settings.rertyAttempt ?: -1,
                        searchTime = courier.settings.searchTime ?: -1.0,
                        isActive = courier.settings.isActive ?: false,
                        priority = courier.settings.priority ?: -1,
                        radius = courier.settings.radius ?: -1.0,
                    ),
                )
            } ?: emptyList(),
            createdAt = response.createdAt,
            updatedAt = response.updatedAt,
            autoControl = response.autoControl,
            deletedAt = response.deletedAt,
            invariableOrder = response.invariableOrder,
            isHideAssemblyStrategy = response.isHideAssemblyStrategy,
            promisedDeliveryTime = response.promisedDeliveryTime,
            additionalPromisedDeliveryTime = response.additionalPromisedDeliveryTime,
        )

        // An active pickup shop works as needed; an inactive one is off by time outside its
        // pickup hours, which it shows, and on pause within them. Shops without pickup yield
        // Unavailable.
        val state = if (shop.isPickup) {
            // isActive is checked before the hours, so an active shop reports WorkAsNeeded even
            // outside its pickup hours.
            if (shop.isActive) {
                PickupState.WorkAsNeeded()
            } else {
                val opening = shop.pickupWorkFrom
                val closing = shop.pickupWorkTill
                // If either bound is null the condition is false, so an inactive shop with no
                // pickup hours falls through to OffByCrash. The current time is read once for each
                // call.
                if (opening != null && closing != null && !isNowInRange(Calendar.getInstance(), opening, closing)) {
                    // The WorkTime carries the same from/till values the shop reported, so the UI
                    // can show the hours.
                    PickupState.OffByTime(WorkTime(start = opening, end = closing))
                } else {
                    PickupState.OffByCrash()
                }
            }
        } else {
            PickupState.Unavailable()
        }

        // The emit happens only after mapping succeeds, and it comes before the return, so
        // collectors get the state from the same response the caller receives.
        pickupState.tryEmit(state)

        return shop
    }

    /**
     * The shop id is passed as the service's service argument, and only isActive and message are
     * kept from the response.
     */
    override suspend fun getShopStatus(shopId: String): ShopStatus {
        val response = shopService.getShopStatus(service = shopId)
        return ShopStatus(response.isActive, response.message)
    }

    override suspend fun getShopsByCoordinates(
        latitude: Double,
        longitude: Double,
    ): ShopData {
        val response = shopService.getShopsByCoordinates(latitude, longitude)

        // Each response shop maps to exactly one Shop in the same order, and an empty list gives
        // an empty ShopData.shops.
        val shops = response.shops.map {
            // This local shadows the class's network shopService inside the lambda. It builds the
            // serviceCode value from deliveryType, id, xmlId and areaId.
            val shopService = ru.sysavik.client.entity.service.ShopService.create(
                it.deliveryType,
                it.id,
                it.xmlId,
                it.areaId,
            )
            // Volume is the product of the three limits; for example height 2, length 3 and width
            // 4 give 24. The minute fields use integer division by 60000000000, which truncates:
            // 150000000000 gives 2. A null additional value stays null, and a null
            // isHideAssemblyStrategy becomes false.
            Shop(
                id = it.id,
                externalId = it.externalId,
                name = it.name,
                xmlId = it.xmlId,
                serviceCode = shopService,
                isActive = it.isActive,
                isPickup = it.isPickup,
                isDelivery = it.isDelivery,
                isRoundClock = it.isRoundclock,
                opening = it.opening,
                closing = it.closing,
                phone = it.phone,
                coordinates = Coordinates(it.coordinateResponse.latitude, it.coordinateResponse.longitude),
                email = it.email,
                storeFormat = it.storeFormat,
                formattedAddress = it.formattedAddress,
                subjectRegion = it.subjectRegion,
                district = it.district,
                region = it.region,
                filial = it.filial,
                okrug = it.okrug,
                index = it.index,
                city = it.city,
                settlement = it.settlement,
                street = it.street,
                house = it.house,
                korpus = it.korpus,
                room = it.room,
                createdAt = it.createdAt,
                updatedAt = it.updatedAt,
                deletedAt = it.deletedAt,
                areaId = it.areaId,
                deliveryWorkFrom = it.deliveryWorkFrom,
                deliveryWorkTill = it.deliveryWorkTill,
                deliveryLimitWeight = it.deliveryLimitWeight,
                deliveryLimitVolume = it.deliveryLimitHeight * it.deliveryLimitLength * it.deliveryLimitWidth,
                deliveryType = it.deliveryType,
                imVersion = it.imVersion,
                promisedDeliveryTimeMinutes = it.promisedDeliveryTime / 60000000000L,
                additionalPromisedDeliveryTimeMinutes = it.additionalPromisedDeliveryTime?.toLong()?.div(60000000000L),
                isHideAssemblyStrategy = it.isHideAssemblyStrategy ?: false,
            )
        }

        // webview is passed through from the response unchanged.
        return ShopData(shops, response.webview)
    }

    /**
     * Only the preference is written here; no network call is made.
     */
    override suspend fun setShopsActivity(enabled: Boolean) {
        preferences.setShopStatus(enabled)
    }

    /**
     * This reads shopStatusEvents, which is a different preference stream from the shopStatusFlow
     * returned by getShopsFlow.
     */
    override fun observeShopsActivity(): Flow<Boolean> = preferences.shopStatusEvents

    /**
     * A shop counts as selected only while the stored shopService preference is non-null.
     */
    override fun isShopSelected(): Boolean = preferences.shopService != null
}
