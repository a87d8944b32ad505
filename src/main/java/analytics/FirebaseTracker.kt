/*
 * Sends shopping and account events to Firebase Analytics and reports each one to a ResultCallback
 * as an AnalyticLoggerEvent. Each override builds a Bundle with a fixed event name, the five
 * screen enums and event-specific values, then passes it to sendEvent. sendEvent adds the enum
 * values to that bundle and logs it together with user details from PreferenceManager. It then
 * flattens the bundle into a string map for the callback. The FirebaseAnalytics instance is
 * created lazily from the context on the first event.
 */
package analytics

import android.content.Context
import android.os.Bundle
import analytics.api.AddressAnalytics
import app.analytics.AnalyticLoggerEvent
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsBlock
import app.analytics.AnalyticsControl
import app.analytics.AnalyticsData
import app.analytics.AnalyticsScreenElement
import app.analytics.AppScreen
import app.callbacks.ResultCallback
import app.preferences.PreferenceManager
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import ui.util.currentDateTimeString

/**
 * Implements AddressAnalytics. context is used only to obtain FirebaseAnalytics, while preferences
 * supply the user details and the first-purchase flag.
 */
class FirebaseTracker(
    private val context: Context,
    private val preferences: PreferenceManager,
    private val analytics: ResultCallback
) : AddressAnalytics {

    /**
     * Created on the first sendEvent call. Kotlin's default lazy is synchronized, so only one
     * instance is kept.
     */
    private val firebaseAnalytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(context)
    }

    /**
     * Собирает информацию о пользователе и его сервисе для аналитики
     */
    private fun buildUserInfo(): AnalyticsData {
        val profile = preferences.profile
        val service = preferences.shopService
        val userId = profile?.id?.toString().orEmpty()
        // Spaces are stripped from the card number, so "1234 5678" is sent as "12345678". A
        // missing profile or card gives an empty string.
        val loyaltyCardId = profile?.loyaltyCard?.replace(" ", "").orEmpty()
        val serviceName = service?.serviceName.orEmpty()
        return AnalyticsData(userId, loyaltyCardId, serviceName)
    }

    /**
     * Отправляет событие в Firebase Analytics с дополнительными параметрами
     */
    internal fun sendEvent(
        eventName: String,
        screen: AppScreen,
        element: AnalyticsScreenElement,
        block: AnalyticsBlock,
        control: AnalyticsControl,
        action: AnalyticsAction,
        bundle: Bundle
    ) {
        // Добавляем базовые параметры аналитики
        bundle.putAll(
            bundleOf(
                "page" to screen.value,
                "block" to element.value,
                "inner-block" to block.value,
                "element" to control.value,
                "event" to action.value
            )
        )

        // Отправляем в Firebase
        firebaseAnalytics.logEvent(eventName, buildUserInfo().toBundle(bundle))

        // Формируем данные для callback
        val data = bundle.keySet().associateBy({ it }, { "${bundle.get(it)}" }).toMutableMap().apply {
            // The user fields are added after the bundle keys, so they overwrite any bundle entry
            // named userId, loyalityCardId or serviceName. Each bundle value is turned into text
            // by the string template, so a null becomes "null" and the Int 2 becomes "2".
            val userInfo = buildUserInfo()
            this["userId"] = userInfo.userId
            this["loyalityCardId"] = userInfo.loyaltyCardId
            this["serviceName"] = userInfo.serviceName
        }

        // The callback's params include page, block, inner-block, element and event, because
        // sendEvent put them into the same bundle before building the map.
        analytics.onResult(
            AnalyticLoggerEvent(
                eventName = eventName,
                analyticSystem = "firebase",
                eventDateTime = currentDateTimeString(),
                params = data
            )
        )
    }

    /**
     * Sends "registration" for the email input screen with no parameters of its own.
     */
    override fun logAddressOpened() {
        // A new bundle is passed because sendEvent writes the base keys into the bundle it
        // receives, so each call needs its own.
        sendEvent(
            eventName = "registration",
            screen = AppScreen.EMAIL_INPUT_SCREEN,
            element = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.EMPTY,
            bundle = bundleOf()
        )
    }

    /**
     * Add-to-cart from the product screen, including price and old price. All four values are
     * non-null strings.
     */
    override fun logAddressEdited(productId: String, price: String, oldPrice: String, productName: String) {
        sendEvent(
            eventName = "add_to_cart",
            screen = AppScreen.PRODUCT_SCREEN,
            element = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.ADD_TO_CART_BUTTON,
            action = AnalyticsAction.CLICK,
            bundle = bundleOf(
                "product_id" to productId,
                "product_name" to productName,
                "price" to price,
                "old_price" to oldPrice
            )
        )
    }

    /**
     * Add-to-cart from the cart's increment button. index, coupon and cart_bonus are always empty
     * strings, and couponActivated is sent as "true" or "false". A null oldPrice or cartSum is
     * stored as null in the bundle.
     */
    override fun logAddressSaved(
        productId: String,
        productName: String,
        oldPrice: String?,
        price: String,
        couponActivated: Boolean,
        cartSum: String?
    ) {
        sendEvent(
            eventName = "add_to_cart",
            screen = AppScreen.CART_SCREEN,
            element = AnalyticsScreenElement.PRODUCT_BOX,
            block = AnalyticsBlock.PRODUCT,
            control = AnalyticsControl.INCREMENT_BUTTON,
            action = AnalyticsAction.CLICK,
            bundle = bundleOf(
                "product_id" to productId,
                "product_name" to productName,
                "price" to price,
                "old_price" to oldPrice,
                "index" to "",
                "coupon_activated" to "$couponActivated",
                "coupon" to "",
                "cart_sum" to cartSum,
                "cart_bonus" to ""
            )
        )
    }

    /**
     * Add-to-cart from a search result. index, price and oldPrice may be null and go into the
     * bundle as null.
     */
    override fun logAddressDetails(
        productId: String,
        productName: String,
        index: String?,
        searchText: String,
        price: String?,
        oldPrice: String?,
        value: String
    ) {
        sendEvent(
            eventName = "add_to_cart",
            screen = AppScreen.SEARCH_SCREEN,
            element = AnalyticsScreenElement.SEARCH_RESULT,
            block = AnalyticsBlock.ITEM,
            control = AnalyticsControl.INCREMENT_BUTTON,
            action = AnalyticsAction.CLICK,
            bundle = bundleOf(
                "product_id" to productId,
                "product_name" to productName,
                "index" to index,
                "search_text" to searchText,
                "price" to price,
                "old_price" to oldPrice,
                "value" to value
            )
        )
    }

    /**
     * isFirstPurchase2 is read at send time and sent as text. Product ids are joined as "a;b;" for
     * ["a","b"] and as ";" for an empty list.
     */
    override fun logAddressListed(cartSum: String?, products: List<String>, couponCode: String?) {
        sendEvent(
            eventName = "checkoutScreen_checkoutButton_click",
            screen = AppScreen.CHECKOUT_SCREEN,
            element = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.CHECKOUT_BUTTON,
            action = AnalyticsAction.CLICK,
            bundle = bundleOf(
                "cart_sum" to cartSum,
                "cart_bonus" to "",
                "coupon_code" to couponCode,
                "product_id" to products.joinToString(separator = ";", postfix = ";"),
                "is_firstpurchase" to "${preferences.isFirstPurchase2}"
            )
        )
    }

    /**
     * The loyaltyCard argument is sent as given, with no spaces removed, unlike the card number in
     * the user info.
     */
    override fun logAddressDeleted(loyaltyCard: String) {
        sendEvent(
            eventName = "card_added",
            screen = AppScreen.PRIVATE_DATA_SCREEN,
            element = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.READY_BUTTON,
            action = AnalyticsAction.CLICK,
            bundle = bundleOf("loyalty_card" to loyaltyCard)
        )
    }

    /**
     * Cart checkout click, where coupon is always an empty string and couponActivated is sent as
     * "true" or "false".
     */
    override fun logAddressDefault(cartSum: String, cartBonus: String, couponActivated: Boolean) {
        sendEvent(
            eventName = "cartScreen_checkoutButton_click",
            screen = AppScreen.CART_SCREEN,
            element = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.CHECKOUT_BUTTON,
            action = AnalyticsAction.CLICK,
            bundle = bundleOf(
                "coupon_activated" to "$couponActivated",
                "coupon" to "",
                "cart_sum" to cartSum,
                "cart_bonus" to cartBonus
            )
        )
    }

    /**
     * Same payload as logAddressDetails plus "add". That value stays an Int in the bundle and
     * becomes decimal text only in the callback map.
     */
    override fun logAddressGeo(
        productId: String,
        productName: String,
        index: String?,
        searchText: String,
        price: String?,
        oldPrice: String?,
        value: String,
        add: Int
    ) {
        sendEvent(
            eventName = "add_to_cart",
            screen = AppScreen.SEARCH_SCREEN,
            element = AnalyticsScreenElement.SEARCH_RESULT,
            block = AnalyticsBlock.ITEM,
            control = AnalyticsControl.INCREMENT_BUTTON,
            action = AnalyticsAction.CLICK,
            bundle = bundleOf(
                "product_id" to productId,
                "product_name" to productName,
                "index" to index,
                "search_text" to searchText,
                "price" to price,
                "old_price" to oldPrice,
                "value" to value,
                "add" to add
            )
        )
    }

    /**
     * Verified purchase on the checkout screen. paymentType may be null, while the other three
     * values are always strings.
     */
    override fun logAddressSuggested(
        paymentType: String?,
        orderId: String,
        products: List<String>,
        couponCode: String
    ) {
        sendEvent(
            eventName = "purchase_verified",
            screen = AppScreen.CHECKOUT_SCREEN,
            element = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.EMPTY,
            bundle = bundleOf(
                "payment_type" to paymentType,
                "order_id" to orderId,
                "couponCode" to couponCode,
                "product_id" to products.joinToString(separator = ";", postfix = ";")
            )
        )
    }
}
