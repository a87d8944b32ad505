/*
 * Turns app events into Diginetica analytics requests sent through DigineticaService. Each request
 * is filled with identity and region values read fresh from PreferenceManager on every call. Each
 * send method first resolves serviceCode and does nothing when it is null. View ids live in
 * screenIds, and requestId holds a cart id shared by the cart-view and order-success events until
 * an order-success event is sent.
 */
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
     * Maps a screen name to its latest view id. A screen's entry is overwritten each time
     * getPaymentUrl is called for it.
     */
    private val screenIds = linkedMapOf<String, String>()
    /**
     * Shared between cart-view and order-success events so both report the same cart id until an
     * order is sent.
     */
    private var requestId: Int = generateRandomId()

    /**
     * Picks a literal key by the subtype of the current shop service. A null service or any other
     * subtype gives null, and then every send method in this class returns without a request.
     */
    private val serviceCode: String?
        get() = when (preferenceManager.shopService) {
            is ShopService.Regular -> "REGULAR_API_KEY"
            is ShopService.Cosmetic -> "COSMETIC_API_KEY"
            is ShopService.Express -> "EXPRESS_API_KEY"
            else -> null
        }

    private val userGuid: String
        get() = preferenceManager.galveNorUuid2.orEmpty()

    private val serviceXmlId: String
        get() = preferenceManager.shopService?.xmlId.orEmpty()

    /**
     * Returns the stored view id for a screen, or creates and stores one on first use. Later
     * events for the same screen share that id until getPaymentUrl replaces it.
     */
    private fun getScreenId(screen: String): String =
        screenIds[screen] ?: getPaymentUrl(screen)

    private val sessionId: String
        get() = preferenceManager.sessionId

    /**
     * Empty string when there is no profile, so requests always carry a non-null userId.
     */
    private val userId: String
        get() = preferenceManager.profile?.id?.toString().orEmpty()

    private fun Cart.toItem(): DigineticaCartItemRequest {
        // A unit price of 150 and a quantity of 3 give a sum of 450. The unit price is sent as
        // text in both price fields.
        val priceRub = oneQuantityPrice
        val sumRub = priceRub * quantity
        return DigineticaCartItemRequest(offerId, name, null, priceRub.toString(), priceRub.toString(), quantity, sumRub)
    }

    /**
     * Sends the order-success event, with count as orderId. Each list element is cast to Cart, so
     * any other element type throws ClassCastException before the send.
     */
    override suspend fun createCheckout(total: Double?, count: Int, list: List<*>) {
        serviceCode?.let { code ->
            digineticaService.sendOrderSuccessPageEventDiginetica(
                DigineticaOrderSuccessModelRequest(
                    userId = userId,
                    apiKey = code,
                    userGUID = userGuid,
                    regionId = serviceXmlId,
                    sessionId = sessionId,
                    viewGUID = getScreenId("cart_screen"),
                    cartId = requestId.toString(),
                    total = total.toString(),
                    subtotal = total.toString(),
                    orderId = count,
                    cartItems = list.map { (it as Cart).toItem() }
                )
            )
            // A new cart id, so the next cart view reports a separate cart. This line is not
            // reached when serviceCode is null or when the send throws.
            requestId = generateRandomId()
        }
    }

    /**
     * Sends the product-page event: s is the product name, s1 its id, z its availability, and s2
     * the screen whose view id is used. List elements are cast to String as breadcrumbs.
     */
    override suspend fun createOrder(s: String, list: List<*>, s1: String, z: Boolean, s2: String) {
        serviceCode?.let { code ->
            digineticaService.sendProductPageEventDiginetica(
                DigineticaProductModelRequest(
                    userId = userId,
                    apiKey = code,
                    userGUID = userGuid,
                    regionId = serviceXmlId,
                    sessionId = sessionId,
                    viewGUID = getScreenId(s2),
                    productName = s,
                    availability = z,
                    productId = s1,
                    breadcrumbs = list.map { it as String }
                )
            )
        }
    }

    /**
     * Sends the search event, with promoCode as the search term and count as the page number.
     */
    override suspend fun applyPayment(promoCode: String, count: Int, list: List<String>) {
        serviceCode?.let { code ->
            digineticaService.sendSearchEventPageEventDiginetica(
                DigineticaSearchModelRequest(
                    userId = userId,
                    apiKey = code,
                    userGUID = userGuid,
                    regionId = serviceXmlId,
                    sessionId = sessionId,
                    viewGUID = getScreenId("search_page"),
                    searchTerm = promoCode,
                    pageProducts = list,
                    pageNumber = count
                )
            )
        }
    }

    /**
     * Sends the cart-view event with the current cart id and with d as both subtotal and total.
     * Unlike createCheckout, it leaves requestId unchanged.
     */
    override suspend fun restartCheckoutWithTotal(d: Double, list: List<Cart>) {
        val serviceCode = serviceCode ?: return
        digineticaService.sendCartViewPageEventDiginetica(
            DigineticaCartViewModelRequest(
                userId = userId,
                apiKey = serviceCode,
                sessionId = sessionId,
                userGUID = userGuid,
                regionId = serviceXmlId,
                viewGUID = getScreenId("cart_screen"),
                cartId = requestId.toString(),
                subtotal = d.toString(),
                total = d.toString(),
                cartItems = list.map { it.toItem() }
            )
        )
    }

    /**
     * Makes a new random UUID on every call, stores it for the screen in place of any earlier one,
     * and returns it.
     */
    override fun getPaymentUrl(screen: String): String {
        val value = UUID.randomUUID().toString()
        screenIds[screen] = value
        return value
    }

    /**
     * Sent only while a session id exists. Each call starts a new view id for home_screen.
     */
    override suspend fun clearCheckoutData() {
        serviceCode?.let { code ->
            if (sessionId.isNotEmpty()) {
                digineticaService.sendHomePageEventDiginetica(
                    DigineticaHomePageModelRequest(
                        userId = userId,
                        apiKey = code,
                        userGUID = userGuid,
                        regionId = serviceXmlId,
                        sessionId = sessionId,
                        viewGUID = getPaymentUrl("home_screen")
                    )
                )
            }
        }
    }

    /**
     * Sends the category-page event, with list as breadcrumbs, list1 as page products, pageSize as
     * the page number and categoryId, which may be null.
     */
    override suspend fun updateCheckout(list: List<String>, pageSize: Int, categoryId: Long?, list1: List<String>) {
        serviceCode?.let { code ->
            val groups = list.orEmpty()
            digineticaService.sendCategoryPageEventDiginetica(
                DigineticaCategoryModelRequest(
                    userId = userId,
                    apiKey = code,
                    userGUID = userGuid,
                    regionId = serviceXmlId,
                    sessionId = sessionId,
                    viewGUID = getScreenId("catalog_page"),
                    breadcrumbs = groups,
                    pageProducts = list1,
                    pageNumber = pageSize,
                    categoryId = categoryId
                )
            )
        }
    }

    companion object {
        /**
         * The range is inclusive, so ids run from 0 to 1000000.
         */
        private fun generateRandomId(): Int = (0..1000000).random()
    }
}
