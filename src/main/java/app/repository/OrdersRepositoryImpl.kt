package app.repository

import app.checkout.OrdersInfo
import app.checkout.RegistrationState
import app.preferences.PreferenceManager
import app.profile.deps.FeatureDependencies
import kotlinx.coroutines.flow.Flow
import order.mapping.toOrderDetails
import order.mapping.toOrdersPage
import order.status.OrderUiStatus
import order.status.toOrderUiStatus
import order.status.toTimeWithSeconds
import picker.Selector
import repository.FeatureToggleRepository
import repository.OrderRepository
import repository.UserSessionRepository
import okhttp3.FormBody
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.Order
import ru.sysavik.client.entity.orders.OrderDetails
import ru.sysavik.client.entity.orders.OrderStatus
import ru.sysavik.client.network.request.address.AddressRequest
import ru.sysavik.client.network.request.order.OrderRequest
import ru.sysavik.client.network.service.OrderService
import ru.sysavik.client.network.service.ReplacementService
import ui.util.formatIsoDate
import ui.util.formatIsoTime
import ui.util.parseDate
import java.util.Calendar
import java.util.TimeZone

/**
 * Implements OrderRepository by combining the remote order and replacement services with a local
 * status store taken from the feature dependencies. Preferences supply the active shop service and
 * the first-purchase flag.
 */
class OrdersRepositoryImpl(
    private val orderService: OrderService,
    private val replacementService: ReplacementService,
    private val preferenceManager: PreferenceManager,
    private val appDatabaseManager: FeatureDependencies,
    private val profileprofileRepository: UserSessionRepository,
    private val featureTogglesRepository: FeatureToggleRepository,
    private val featuresManager: Selector,
) : OrderRepository {

    companion object{
        /**
         * Stored as startTimeSlot when an order has neither a timeSlot nor a deliveryTimeSlot.
         */
        private const val STATUS_NO_DATA = "нет данных"
    }

    /**
     * Resolved once at construction. Every status read, write and deletion below goes through this
     * single store, and observeOrders exposes it.
     */
    private val ordersDatabase = appDatabaseManager.getFeatureApi()
    override suspend fun cancelOrder(orderId:String) {
        // Cancelling only updates the locally stored status for the order; no request goes to the
        // order service here.
        ordersDatabase.updateStatus(orderId)
    }

    suspend fun getLastOrdersForCurrentShopService(): OrdersInfo {
        // Throws IllegalStateException when no shop service is stored. Only page 1 is fetched, so
        // refreshOrders works on that first page alone.
        val activeShopService = preferenceManager.shopService ?: error("ShopService required")
        return getOrdersByShopCode(activeShopService.code, 1)
    }

    suspend fun getOrdersByShopCode(
        code: String,
        page: Int,
    ): OrdersInfo {
        val ordersResponse = orderService.getOrders(code, page)
        val ordersInfo = toOrdersPage(ordersResponse)
        // Only a non-empty page clears the first-purchase flag; an empty page leaves the flag as
        // it was.
        if (ordersInfo.orders.isNotEmpty()) preferenceManager.setFirstPurchase(false)
        return ordersInfo
    }


    override suspend fun getAllOrders(page: Int): OrdersInfo {
        val ordersResponse = orderService.getAllOrders(page)
        val os = toOrdersPage(ordersResponse)
        // This also sets the flag back to true when the page is empty. For example, a first page
        // with zero orders marks the user as first-purchase again, while any order sets it to
        // false.
        preferenceManager.setFirstPurchase(os.orders.isEmpty())
        return os
    }

    override suspend fun setSuccessPayment(orderId: String) {
        orderService.setSuccessPayment(orderId)
    }

    /**
     * True exactly when the stored isFirstPurchase2 flag is false; it reads preferences only and
     * makes no network call.
     */
    override fun hasActiveOrders(): Boolean = !preferenceManager.isFirstPurchase2

    override suspend fun repeatOrder(orderId: String) {
        // Removes the local status record. On the next refreshOrders the order, if still returned,
        // is saved fresh with clicked and isDialogShowed both false.
        ordersDatabase.deleteStatus(orderId)
    }

    override suspend fun getOrderDetails(orderId: Int): OrderDetails {
        // Same precondition as the latest-orders path: throws when no shop service is stored.
        val activeShopService = preferenceManager.shopService ?: error("ShopService required")
        val response = orderService.getOrderDetails(activeShopService.code, orderId)
        return toOrderDetails(response.orderDetails)
    }

    override suspend fun createOrder(
        order: Order,
        address: Address,
        paymentMethodId: Int,
        promoCode: String,
        phone: String,
        bonusPoints: Long,
        deliveryTimeTo: Long?,
        paymentId: String?,
    ): Int? {
        // The device's default time zone id is saved first, even when the method then returns null
        // for a missing shop.
        preferenceManager.setMgntClientTimezone(TimeZone.getDefault().id)
        // A missing shop service gives a null result here rather than an exception, unlike
        // getOrderDetails.
        val activeShopService = preferenceManager.shopService ?: return null
        // The shop's xmlId is used as shopCode in the request, while its code is passed separately
        // to createOrder below.
        val shopCode = activeShopService.xmlId
        val isPickup = order.isPickup
        val deliveryDate = order.deliveryDate?.formatIsoDate()
        val deliveryTime = order.deliveryDateTime?.formatIsoTime()

        val deliveryTimeSlot = order.deliveryTimeSlot

        val comment = address.comment
        // Pickup orders carry no address. For delivery, the coordinates are turned into strings
        // and doorPhone is mapped to intercom.
        val deliveryAddress =
            if (isPickup) null else AddressRequest(
                city = address.city,
                street = address.street,
                house = address.house,
                latitude = address.latitude.toString(),
                longitude = address.longitude.toString(),
                entrance = address.entrance,
                intercom = address.doorPhone,
                floor = address.floor,
                apartment = address.apartment,
                comment = comment,
            )
        // Receive type and delivery method use the same ids: 5 for pickup and 4 for delivery.
        val request = OrderRequest(
            receiveTypeId = if (isPickup) 5 else 4,
            deliveryDate = deliveryDate,
            deliveryTime = deliveryTime,
            deliveryTimeSlot = deliveryTimeSlot,
            deliveryAddress = deliveryAddress,
            shopCode = shopCode,
            paymentMethodId = paymentMethodId,
            changeFor = 0,
            contactLessDelivery = order.isContactlessDelivery,
            paymentStatus = order.payStatus.name,
            deliveryStatus = order.status.name,
            comment = "",
            commentByClient = comment,
            deliveryMethodId = if (isPickup) 5 else 4,
            phone = phone,
            promoCode = promoCode,
            shippingPrice = order.deliverySum,
            bonusPoints = bonusPoints,
            isPickup = isPickup,
            deadlineTime = deliveryTimeTo,
            replacementsType = order.replacementsType,
            paymentId = paymentId
        )

        // Order fields are sent as form parts of the request body
        val headers = FormBody.Builder().apply {

            // The server receives only the keys added in this block; the request object serves as
            // the source of their values.
            add("receiveTypeId", request.receiveTypeId.toString())
            add("shopCode", request.shopCode)
            add("paymentMethodId", request.paymentMethodId.toString())
            add("changeFor", "0")
            add("contactlessDeliveryFlg", "0")
            add("commentByClient", request.commentByClient ?: "")
            add("deliveryMethodId", request.deliveryMethodId.toString())
            add("shippingPrice", request.shippingPrice.toString())
            add("phone", request.phone)
            add("CTE", request.cte.toString())
            // Optional values are added only when non-null, so a missing value means an absent key
            // rather than an empty one.
            request.paymentId?.let { add("paymentId", it) }
            request.deliveryTime?.let { add("deliveryTime", it) }
            request.deliveryTimeSlot?.let { add("deliveryTimeSlot", it) }
            request.deliveryDate?.let { add("deliveryDate", it) }
            // Address parts are sent as bracketed keys. A null part becomes an empty string, so
            // all nine keys are present for every delivery order.
            if (request.deliveryAddress != null) {
                request.deliveryAddress?.let {
                    add("deliveryAddress[city]", it.city.orEmpty())
                    add("deliveryAddress[street]", it.street.orEmpty())
                    add("deliveryAddress[house]", it.house.orEmpty())
                    add("deliveryAddress[latitude]", it.latitude.orEmpty())
                    add("deliveryAddress[longitude]", it.longitude.orEmpty())
                    add("deliveryAddress[entrance]", it.entrance.orEmpty())
                    add("deliveryAddress[doorPhone]", it.intercom.orEmpty())
                    add("deliveryAddress[floor]", it.floor.orEmpty())
                    add("deliveryAddress[apartment]", it.apartment.orEmpty())
                }
                // additionalCTE is added only for delivery orders, converted with toLong before
                // formatting.
                request.additionalCTE?.let { add("additionalCTE", it.toLong().toString()) }
            }
            add("replacementsType", request.replacementsType.toString())
        }.build()
        val response = orderService.createOrder(activeShopService.code, shopCode, headers)
        // Returns the id of the first element of the response data; an empty data list yields
        // null.
        val orderId = if (response.data.isNotEmpty()) response.data[0].id
        else null
        return orderId
    }

    override suspend fun refreshOrders() {

        // Unregistered users are skipped entirely, leaving the local statuses untouched.
        val registrationStatus = profileprofileRepository.getRegistrationState()
        if (registrationStatus != RegistrationState.REGISTERED) {
            return
        }

        // Only the first page for the current shop is synced, and this call throws when no shop
        // service is stored.
        val ordersInfo = getLastOrdersForCurrentShopService()

        val orders = ordersInfo.orders

        orders.forEach { order ->
            val replacementTime =
                if (order.status == Order.OrderStatus2.RECONCILIATION_REPLACEMENTS)
                    // One extra request per order fetches the replacement time, but only for
                    // orders awaiting replacement reconciliation.
                    replacementService.getReplacements(order.id).replacementTime
                else null
            val orderInDatabase = ordersDatabase.getStatus(order.id)
            var isClickToDeletePromoted = false
            var isClickOnFakePromo = false
            if (orderInDatabase != null) {
                // The clicked and dialog flags carry over only while the UI status is unchanged;
                // any status change resets both to false.
                if (orderInDatabase.status == order.status.toOrderUiStatus()) {
                    isClickToDeletePromoted = orderInDatabase.clicked
                    isClickOnFakePromo = orderInDatabase.isDialogShowed
                }
            }
            // An order stored as NEED_REPLACEMENT that now comes back CANCELED is relabelled on
            // the order object itself, so the saved status shows cancellation during replacement.
            if (orderInDatabase?.status == OrderUiStatus.NEED_REPLACEMENT && order.status == Order.OrderStatus2.CANCELED) {
                order.status = Order.OrderStatus2.CANCELLED_REPLACEMENT
            }

            val calendarReplacementTime: Calendar?
            if (replacementTime != null) {
                // Expects a microsecond fraction and a zone offset. If parsing fails, the calendar
                // keeps the current time rather than becoming null.
                val pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ"
                calendarReplacementTime = Calendar.getInstance()
                replacementTime.parseDate(pattern)?.let { date ->
                    calendarReplacementTime.time = date
                }
            } else {
                calendarReplacementTime = null
            }

            // Each order is saved separately. orderDate falls back from the creation date to the
            // delivery date to now. A missing picture becomes an empty string, keeping one entry
            // per basket item.
            ordersDatabase.saveStatuses(arrayOf(
                OrderStatus(
                    orderId = order.id,
                    status = order.status.toOrderUiStatus(),
                    replacementDate = calendarReplacementTime,
                    orderPictures = order.basketItems.map { it.product?.picture ?: "" },
                    orderDate = order.createdAt ?: order.deliveryDate ?: Calendar.getInstance(),
                    clicked = isClickToDeletePromoted,
                    isPickup = order.isPickup,
                    isDialogShowed = isClickOnFakePromo,
                    startTimeSlot = (order.timeSlot?.toTimeWithSeconds()
                        ?: order.deliveryTimeSlot?.toTimeWithSeconds()
                        ?: STATUS_NO_DATA),
                    endStorageDate = order.endStorageDate,
                    paymentLink = order.paymentLink,
                    cancellationTimer = order.cancellationTimer
                ))
            )
        }

        // Ids of the page just synced, used to prune the store below.
        val ordersIds = orders.map {
            it.id
        }

        // Drop stored statuses of orders that are no longer returned
        (ordersDatabase.getAllStatuses()
            .map { it.orderId } - ordersIds.toSet())
            .let {
                // Any stored status whose order id is not on the page is deleted. For example,
                // stored ids 1, 2, 3 and page ids 2, 3 delete 1, including orders that only sit on
                // later pages.
                ordersDatabase.deleteStatuses(it)
            }
    }

    /**
     * Callers observe the same store that refreshOrders, cancelOrder and repeatOrder modify.
     */
    override fun observeOrders(): Flow<List<OrderStatus>> = ordersDatabase.observeStatuses()
}
