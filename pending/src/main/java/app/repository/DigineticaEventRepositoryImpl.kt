package app.repository

import app.preferences.PreferenceManager
import repository.PaymentRepository
import ru.sysavik.client.entity.cart.Cart
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.network.request.diginetica.DigineticaCartItemRequest
import ru.sysavik.client.network.request.diginetica.DigineticaCartViewModelRequest
import ru.sysavik.client.network.request.diginetica.DigineticaCategoryModelRequest
import ru.sysavik.client.network.request.diginetica.DigineticaHomePageModelRequest
import ru.sysavik.client.network.request.diginetica.DigineticaOrderSuccessModelRequest
import ru.sysavik.client.network.request.diginetica.DigineticaProductModelRequest
import ru.sysavik.client.network.request.diginetica.DigineticaSearchModelRequest
import ru.sysavik.client.network.service.DigineticaService
import java.util.UUID

class DigineticaEventRepositoryImpl(
    private var digineticaService: DigineticaService,
    private val preferenceManager: PreferenceManager
) : PaymentRepository {

    /**
     * Remembers one generated id per screen name so repeated events from the same screen share it
     * until that screen is regenerated.
     */
    private val screenIds = linkedMapOf<String, String>()
    /**
     * Shared between cart-view and order-success events so both report the same order id until an
     * order is sent.
     */
    private var requestId: Int = generateRandomId()

    /**
     * Events are only sent for the three known shop services; any other or missing service makes
     * every sender skip silently.
     */
    private val serviceCode: String?
        get() = when (preferenceManager.currentShopService()) {
            is ShopService.Regular -> "REGULAR_API_KEY"
            is ShopService.Cosmetic -> "COSMETIC_API_KEY"
            is ShopService.Express -> "EXPRESS_API_KEY"
            else -> null
        }

    private val customerId: String
        get() = preferenceManager.customerId().orEmpty()

    private val serviceXmlId: String
        get() = preferenceManager.currentShopService()?.xmlId.orEmpty()

    /**
     * First use of a screen name generates and stores a new id.
     */
    private fun getScreenId(screen: String): String =
        screenIds[screen] ?: formatPrice(screen)

    private val sessionId: String
        get() = preferenceManager.getSessionId()

    private val storeId: String
        get() = preferenceManager.selectedStore()?.id?.toString().orEmpty()

    private fun Cart.toItem(): DigineticaCartItemRequest {
        val priceRub = oneQuantityPrice
        // Line sum is unit price times quantity, e.g. 45.5 and 3 give 136.5.
        val sumRub = priceRub * quantity
        return DigineticaCartItemRequest(offerId, name, null, priceRub.toString(), priceRub.toString(), quantity, sumRub)
    }

    override suspend fun payOrder(total: Double?, count: Int, list: List<Cart>) {
        serviceCode?.let { code ->
            digineticaService.sendOrderSuccessPageEventDiginetica(
                DigineticaOrderSuccessModelRequest(
                    shopId = storeId,
                    serviceCode = code,
                    customerId = customerId,
                    serviceId = serviceXmlId,
                    session = sessionId,
                    screen = getScreenId("cart_screen"),
                    orderId = requestId.toString(),
                    orderSum = total.toString(),
                    cartSum = total.toString(),
                    cartCount = count,
                    cartItems = list.map { it.toItem() }
                )
            )
            // A new id is drawn only after a successful send, so a failed send keeps the id for a
            // retry.
            requestId = generateRandomId()
        }
    }

    override suspend fun createPayment(s: String, list: List<String>?, s1: String, z: Boolean, s2: String) {
        serviceCode?.let { code ->
            digineticaService.sendProductPageEventDiginetica(
                DigineticaProductModelRequest(
                    shopId = storeId,
                    serviceCode = code,
                    customerId = customerId,
                    serviceId = serviceXmlId,
                    session = sessionId,
                    screen = getScreenId(s2),
                    productId = s,
                    isInStock = z,
                    scope = s1,
                    groupIds = list.orEmpty()
                )
            )
        }
    }

    override suspend fun applyPromo(promoCode: String, count: Int, list: List<String>) {
        serviceCode?.let { code ->
            digineticaService.sendSearchEventPageEventDiginetica(
                DigineticaSearchModelRequest(
                    shopId = storeId,
                    serviceCode = code,
                    customerId = customerId,
                    serviceId = serviceXmlId,
                    session = sessionId,
                    screen = getScreenId("search_page"),
                    searchTerm = promoCode,
                    productIds = list,
                    productsCount = count
                )
            )
        }
    }

    override suspend fun calculateTotal(d: Double, list: List<Cart>) {
        val serviceCode = serviceCode ?: return
        digineticaService.sendCartViewPageEventDiginetica(
            DigineticaCartViewModelRequest(
                shopId = storeId,
                serviceCode = serviceCode,
                sessionId = sessionId,
                customerId = customerId,
                serviceId = serviceXmlId,
                screen = getScreenId("cart_screen"),
                orderId = requestId.toString(),
                cartSum = d.toString(),
                orderSum = d.toString(),
                orderItems = list.map { it.toItem() }
            )
        )
    }

    /**
     * Always replaces the stored id for the screen, starting a new screen view.
     */
    override fun formatPrice(screen: String): String {
        val value = UUID.randomUUID().toString()
        screenIds[screen] = value
        return value
    }

    override suspend fun clearPayments() {
        serviceCode?.let { code ->
            if (sessionId.isNotEmpty()) {
                digineticaService.sendHomePageEventDiginetica(
                    DigineticaHomePageModelRequest(
                        shopId = storeId,
                        serviceCode = code,
                        customerId = customerId,
                        serviceId = serviceXmlId,
                        session = sessionId,
                        screen = formatPrice("home_screen")
                    )
                )
            }
        }
    }

    override suspend fun submitOrder(list: List<String>?, pageSize: Int, categoryId: Long?, list1: List<String>) {
        serviceCode?.let { code ->
            val groups = list.orEmpty()
            digineticaService.sendCategoryPageEventDiginetica(
                DigineticaCategoryModelRequest(
                    shopId = storeId,
                    serviceCode = code,
                    customerId = customerId,
                    serviceId = serviceXmlId,
                    session = sessionId,
                    screen = getScreenId("catalog_page"),
                    groupIds = groups,
                    filters = list1,
                    pageSize = pageSize,
                    categoryId = categoryId
                )
            )
        }
    }

    companion object {
        /**
         * Range is inclusive, so values run from 0 to 1000000.
         */
        private fun generateRandomId(): Int = (0..1000000).random()
    }
}
