/*
 * Forwards shopping and account events to the AppsFlyer SDK and mirrors each one to a
 * ResultCallback as an AnalyticLoggerEvent. Every public logging method fills in a fixed event
 * name, the screen, element, block, control and action enums, and an event-specific parameter map,
 * then hands them to sendEvent. sendEvent merges the five enum values into the parameters and
 * attaches user and service details, which it reads from PreferenceManager on every call. It logs
 * the event to AppsFlyer and then reports the same payload to the callback. The SDK instance is
 * resolved lazily on first use and reused afterwards.
 */
package analytics

import android.content.Context
import analytics.api.StoreListAnalytics
import app.analytics.AnalyticLoggerEvent
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsBlock
import app.analytics.AnalyticsControl
import app.analytics.AnalyticsData
import app.analytics.AnalyticsScreenElement
import app.analytics.AppScreen
import app.callbacks.ResultCallback
import app.preferences.PreferenceManager
import com.appsflyer.AppsFlyerLib
import picker.Selector
import ui.util.currentDateTimeString

/**
 * Implements StoreListAnalytics. context is passed to every AppsFlyer logEvent call, preferences
 * supply the profile and shop service for each event, and analytics receives a copy of every event
 * after it is sent.
 */
class AppsFlyerTracker(
    private val context: Context,
    private val preferences: PreferenceManager,
    private val features: Selector,
    private val analytics: ResultCallback
) : StoreListAnalytics {

    /**
     * Resolved through AppsFlyerProvider on first access, from either sendEvent or appsFlyerLib().
     * Kotlin's default lazy is synchronized, so concurrent first calls still see a single
     * instance.
     */
    private val appsFlyer: AppsFlyerLib by lazy(AppsFlyerProvider)

    /**
     * Собирает информацию о пользователе и его сервисе
     */
    private fun buildUserInfo(): AnalyticsData {
        // Read on every event rather than cached, so a change of profile or service appears in the
        // next event without rebuilding the tracker.
        val profile = preferences.profile
        val service = preferences.shopService
        // A missing profile or id becomes an empty string, so AnalyticsData never receives null.
        // For example, id 42 is sent as "42".
        val userId = profile?.id?.toString().orEmpty()
        // The card number is passed on as stored, spaces included.
        val loyaltyCardId = profile?.loyaltyCard.orEmpty()
        val serviceName = service?.serviceName.orEmpty()
        return AnalyticsData(userId, loyaltyCardId, serviceName)
    }

    /**
     * Отправляет событие в AppsFlyer с дополнительными параметрами
     */
    internal fun sendEvent(
        eventName: String,
        screen: AppScreen,
        element: AnalyticsScreenElement,
        block: AnalyticsBlock,
        control: AnalyticsControl,
        action: AnalyticsAction,
        data: Map<String, String?>
    ) {
        // Добавляем базовые параметры аналитики
        val analyticsData = data.mapValues { it.value.orEmpty() }.toMutableMap().apply {
            // The base keys are written after the caller's entries, so a caller key named "page",
            // "block", "inner-block", "element" or "event" is replaced by the enum value. Null
            // caller values have already been turned into empty strings by orEmpty above.
            putAll(
                mapOf(
                    "page" to screen.value,
                    "block" to element.value,
                    "inner-block" to block.value,
                    "element" to control.value,
                    "event" to action.value
                )
            )
        }

        // Отправляем в AppsFlyer
        appsFlyer.logEvent(
            /* context = */ context,
            /* eventName = */ eventName,
            /* eventValues = */ buildUserInfo().toMapWithService(analyticsData, true)
        )

        // Передаем событие в callback
        analytics.onResult(
            AnalyticLoggerEvent(
                eventName = eventName,
                analyticSystem = "appsFlyer",
                eventDateTime = currentDateTimeString(),
                params = buildUserInfo().toMapWithService(analyticsData, true),
            )
        )
    }

    /**
     * Логируем регистрацию
     */
    override fun logStoreListOpened() {
        // Sends "registration" tagged with the email input screen, leaves every other enum EMPTY
        // and adds no parameters of its own.
        sendEvent(
            eventName = "registration",
            screen = AppScreen.EMAIL_INPUT_SCREEN,
            element = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.EMPTY,
            data = emptyMap()
        )
    }

    /**
     * Логируем добавление в корзину с экрана товара
     */
    override fun logStoreListItem(productId: String, price: String, productName: String, value: String) {
        // Add-to-cart from the product screen. Only control and action are set besides the screen,
        // and the four product strings go through unchanged.
        sendEvent(
            eventName = "add_to_cart",
            screen = AppScreen.PRODUCT_SCREEN,
            element = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.ADD_TO_CART_BUTTON,
            action = AnalyticsAction.CLICK,
            data = mapOf(
                "product_id" to productId,
                "product_name" to productName,
                "price" to price,
                "value" to value
            )
        )
    }

    /**
     * Логируем подтверждённую покупку
     */
    override fun logStoreListDetails(
        paymentType: String?,
        orderId: String,
        couponCode: String,
        cartBonus: String,
        cartSum: String?,
        deliveryType: String?,
        products: List<String>
    ) {
        // Product ids are joined with ";" and end with ";", so ["12","34"] gives "12;34;" and an
        // empty list gives ";". cart_sum is also sent as af_revenue with af_currency "RUB". A null
        // paymentType, cartSum or deliveryType becomes an empty string in sendEvent.
        sendEvent(
            eventName = "purchase_verified",
            screen = AppScreen.CHECKOUT_SCREEN,
            element = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.EMPTY,
            data = mapOf(
                "payment_type" to paymentType,
                "order_id" to orderId,
                "couponCode" to couponCode,
                "product_id" to products.joinToString(separator = ";", postfix = ";"),
                "cart_bonus" to cartBonus,
                "cart_sum" to cartSum,
                "delivery_type " to deliveryType,
                "af_revenue" to cartSum,
                "af_currency" to "RUB"
            )
        )
    }

    /**
     * Логируем добавление в корзину из результатов поиска
     */
    override fun logStoreListFilter(productId: String, productName: String, price: String?, value: String) {
        // Uses the same four product keys as the product screen variant but is tagged with the
        // search result element and item block. A null price is sent as an empty string.
        sendEvent(
            eventName = "add_to_cart",
            screen = AppScreen.SEARCH_SCREEN,
            element = AnalyticsScreenElement.SEARCH_RESULT,
            block = AnalyticsBlock.ITEM,
            control = AnalyticsControl.ADD_TO_CART_BUTTON,
            action = AnalyticsAction.CLICK,
            data = mapOf(
                "product_id" to productId,
                "product_name" to productName,
                "price" to price,
                "value" to value
            )
        )
    }

    /**
     * Логируем добавление в корзину с экрана корзины
     */
    override fun logStoreListSearch(productId: String, productName: String, price: String, value: String) {
        // Add-to-cart tagged with the cart screen, product box element and product block.
        sendEvent(
            eventName = "add_to_cart",
            screen = AppScreen.CART_SCREEN,
            element = AnalyticsScreenElement.PRODUCT_BOX,
            block = AnalyticsBlock.PRODUCT,
            control = AnalyticsControl.ADD_TO_CART_BUTTON,
            action = AnalyticsAction.CLICK,
            data = mapOf(
                "product_id" to productId,
                "product_name" to productName,
                "price" to price,
                "value" to value
            )
        )
    }

    /**
     * Логируем первую покупку
     */
    override fun logStoreListSelected(
        cartSum: String?,
        couponCode: String,
        products: List<String>,
        deliveryType: String?
    ) {
        // The product list is sent twice: joined in product_id and as separate keys product1,
        // product2 and so on. For ["a","b"] the map gains product_id "a;b;", product1 "a" and
        // product2 "b". The indexed pairs come after the base map in "+", so they would win on a
        // key clash.
        sendEvent(
            eventName = "first_purchase",
            screen = AppScreen.CHECKOUT_SCREEN,
            element = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.CHECKOUT_BUTTON,
            action = AnalyticsAction.CLICK,
            data = mapOf(
                "cart_sum" to cartSum,
                "coupon_code" to couponCode,
                "product_id" to products.joinToString(separator = ";", postfix = ";"),
                "delivery_type " to deliveryType
            ) + products.mapIndexed { index, product -> "product${index + 1}" to product }
        )
    }

    /**
     * Логируем покупку из корзины
     */
    override fun logStoreListMapped(
        cartSum: String?,
        couponCode: String?,
        products: List<String>,
        deliveryType: String?
    ) {
        // Has the same payload shape as first_purchase but is named "purchase" and tagged with the
        // cart screen. couponCode may be null here, and sendEvent turns it into an empty string.
        sendEvent(
            eventName = "purchase",
            screen = AppScreen.CART_SCREEN,
            element = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.CHECKOUT_BUTTON,
            action = AnalyticsAction.CLICK,
            data = mapOf(
                "cart_sum" to cartSum,
                "coupon_code" to couponCode,
                "product_id" to products.joinToString(separator = ";", postfix = ";"),
                "delivery_type " to deliveryType
            ) + products.mapIndexed { index, product -> "product${index + 1}" to product }
        )
    }

    /**
     * Логируем покупку с доставкой
     */
    override fun logStoreListSorted(
        productsId: List<String>,
        orderId: String,
        couponCode: String,
        paymentType: String?,
        cartSum: String?,
        cartBonus: String
    ) {
        // All enums are EMPTY, so only the event name and the six order fields identify this
        // event. The id list is joined as in purchase_verified.
        sendEvent(
            eventName = "purchase_delivery",
            screen = AppScreen.EMPTY,
            element = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.EMPTY,
            data = mapOf(
                "product_id" to productsId.joinToString(separator = ";", postfix = ";"),
                "order_id" to orderId,
                "couponCode" to couponCode,
                "payment_type" to paymentType,
                "cart_sum" to cartSum,
                "cart_bonus" to cartBonus
            )
        )
    }

    /**
     * Логируем создание заказа
     */
    override fun logStoreListEmpty() {
        // Carries no parameters of its own, only the cart screen, checkout button and click tags
        // plus the user info added in sendEvent.
        sendEvent(
            eventName = "order_created",
            screen = AppScreen.CART_SCREEN,
            element = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.CHECKOUT_BUTTON,
            action = AnalyticsAction.CLICK,
            data = emptyMap()
        )
    }

    /**
     * Логируем покупку с самовывозом
     */
    override fun logStoreListRefreshed(
        productsId: List<String>,
        orderId: String,
        couponCode: String,
        paymentType: String?,
        cartSum: String?,
        cartBonus: String
    ) {
        // Matches purchase_delivery key for key; only the event name "purchase_carryout" differs.
        sendEvent(
            eventName = "purchase_carryout",
            screen = AppScreen.EMPTY,
            element = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.EMPTY,
            data = mapOf(
                "product_id" to productsId.joinToString(separator = ";", postfix = ";"),
                "order_id" to orderId,
                "couponCode" to couponCode,
                "payment_type" to paymentType,
                "cart_sum" to cartSum,
                "cart_bonus" to cartBonus
            )
        )
    }

    /**
     * Логируем добавление карты
     */
    override fun logStoreListClosed() {
        // Tagged with the private data screen, ready button and a click, and sends no card number
        // among its parameters.
        sendEvent(
            eventName = "card_added",
            screen = AppScreen.PRIVATE_DATA_SCREEN,
            element = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.READY_BUTTON,
            action = AnalyticsAction.CLICK,
            data = emptyMap()
        )
    }

    /**
     * Логируем добавление в корзину с экрана категории
     */
    override fun logStoreListError(productId: String, productName: String, price: String?, value: String) {
        // Add-to-cart from the category screen. element stays EMPTY while block is ITEM.
        sendEvent(
            eventName = "add_to_cart",
            screen = AppScreen.CATEGORY_SCREEN,
            element = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.ITEM,
            control = AnalyticsControl.ADD_TO_CART_BUTTON,
            action = AnalyticsAction.CLICK,
            data = mapOf(
                "product_id" to productId,
                "product_name" to productName,
                "price" to price,
                "value" to value
            )
        )
    }

    /**
     * Возвращает экземпляр AppsFlyer
     */
    fun appsFlyerLib(): AppsFlyerLib = appsFlyer

    /**
     * Ленивая инициализация AppsFlyer
     */
    private object AppsFlyerProvider : () -> AppsFlyerLib {
        /**
         * AppsFlyerLib.getInstance() returns the SDK's shared instance, so this tracker works on
         * the same object as any other caller of getInstance().
         */
        override fun invoke(): AppsFlyerLib = AppsFlyerLib.getInstance()
    }
}
