/*
 * Reports cart screen activity to analytics. Most WebBridgeCallbacks overrides pass a fixed event
 * name, the CART_SCREEN screen, element, block, control and action constants, and usually a map of
 * string parameters to analyticsManager.sendEventWithPersonalInfo. showLoading and setItems work
 * differently: they get the shop service from preferenceManager, fetch cart operation data for
 * CLEAR or SET, and pass it to analyticsManager.sendOperation. They send nothing when either
 * lookup returns null. The class holds only constructor values and keeps no state between calls,
 * so overrides can be called in any order, and each call sends at most one event or operation.
 */
package cart

import analytics.AnalyticsManager
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsBlock
import app.analytics.AnalyticsControl
import app.analytics.AnalyticsScreenElement
import app.analytics.AppScreen
import cloud.galvenor.mobile_sdk.models.operation.d_2
import cloud.galvenor.mobile_sdk.models.operation.request.g_2
import cloud.galvenor.mobile_sdk.models.operation.request.l_2
import cloud.galvenor.mobile_sdk.models.operation.request.m_2
import app.galvenor.shop.fetchCartData
import picker.Selector
import app.preferences.PreferenceManager
import app.product2.ProductGalveNorData
import app.galvenor.shop.ShopOperation
import app.webbridge.WebBridgeCallbacks

/**
 * Depends on the constructor-supplied analyticsManager for all sending, and on preferenceManager
 * for the shop service that showLoading and setItems need.
 */
class CartScreenAnalytics (
    private val analyticsManager: AnalyticsManager,
    private val preferenceManager: PreferenceManager,
    private val featuresManager: Selector

) : WebBridgeCallbacks
{

    // Takes sum, bonus and coupon as nullable strings and the flag as a Boolean, in an order that
    // differs from other overrides taking the same fields, so callers must follow this signature.
    override fun notifyStatusFlag(cartSum: String?, cartBonus: String?, coupon: String?, couponActivated: Boolean) {
        // Sends the high-demand-text visible event with no element or block; couponActivated goes
        // through toString, so true becomes "true", and null sum, bonus or coupon values stay null
        // in the map.
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_highDemandText_visible",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.EMPTY,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.HIGH_DEMAND_TEXT,
            AnalyticsAction.VISIBLE,
            mapOf(
                Pair("cart_sum", cartSum),
                Pair("cart_bonus", cartBonus),
                    Pair("coupon_activated", couponActivated.toString()),
                Pair("coupon", coupon))
        )
    }

    // Takes twelve String parameters; couponActivated is already a String here and is passed
    // through unchanged, unlike the overrides that take it as a Boolean.
    override fun showFullDialog(productId: String, productName: String, index: String?, price: String, oldPrice: String?, title: String, cartSum: String?, cartBonus: String?, couponActivated: String, coupon: String?, value: String, oldValue: String) {
        // Reports the decreased-quantity text as visible in a product box, sending every argument
        // under its own key; value and old_value are forwarded as given, so "2" and "3" arrive as
        // value=2 and old_value=3.
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_productBox_product_decreasedQuantityText_visible",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.PRODUCT_BOX,
            AnalyticsBlock.PRODUCT,
            AnalyticsControl.DECREASE_QUANTITY_TEXT,
            AnalyticsAction.VISIBLE,
            mapOf(
                Pair("product_id", productId),
                Pair("product_name", productName),
                Pair("index", index),
                Pair("price", price),
                Pair("old_price", oldPrice),
                Pair("title", title),
                Pair("cart_sum", cartSum),
                Pair("cart_bonus", cartBonus),
                Pair("coupon_activated", couponActivated),
                Pair("coupon", coupon),
                Pair("value", value),
                Pair("old_value", oldValue)
            )
        )
    }

    // Takes no arguments, so the event carries only the fixed constants.
    override fun dismissAll() {
        // Sends the empty-cart-text visible event through the six-argument form, with no parameter
        // map.
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_emptyCartText_visible",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.EMPTY,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.EMPTY_CART_TEXT,
            AnalyticsAction.VISIBLE
        )
    }

    // Reports the cart screen view with a summary of the whole cart; each list is flattened into
    // one string so that every map value is a String.
    override fun showOptions(
        cartBonus: String?,
        cartDiscount: String?,
        cartSum: String?,
        deliveryType: String,
        productIds: List<String>,
        values: List<String>
    ) {
        // Joins both lists with semicolons in list order, so ["12", "34"] and ["1", "2"] become
        // "12;34" and "1;2", and an empty list gives an empty string. Entries in the two strings
        // line up only if callers pass the lists in matching order.
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_view",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.EMPTY,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.EMPTY,
            AnalyticsAction.VIEW,
            mapOf(
                Pair("cart_bonus", cartBonus),
                Pair("cart_discount", cartDiscount),
                Pair("cart_sum", cartSum),
                Pair("delivery_type", deliveryType),
                Pair("product_id", productIds.joinToString(";")),
                Pair("value", values.joinToString(";"))
            )
        )
    }

    // Takes coupon first and cartSum before cartBonus; the order of pairs in the map does not
    // change which keys are sent.
    override fun updateBanner(coupon: String?, cartSum: String?, cartBonus: String?, couponActivated: Boolean) {
        // Sends a click event for the orders button in the bottom strip, with couponActivated
        // converted by toString.
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_bottomStrip_ordersButton_click",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.BOTTOM_STRIP,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.ORDERS_BUTTON,
            AnalyticsAction.CLICK,
            mapOf(
                Pair("coupon_activated", couponActivated.toString()),
                Pair("coupon", coupon),
                Pair("cart_sum", cartSum),
                Pair("cart_bonus", cartBonus)
            )
        )
    }

    // Has the same signature and map keys as updateBanner, so a call site can swap the two without
    // any compile error.
    override fun updateTooltip(coupon: String?, cartSum: String?, cartBonus: String?, couponActivated: Boolean) {
        // Reports a click on the cart button in the bottom strip, with the same four cart-state
        // keys as the other bottom-strip clicks.
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_bottomStrip_cartButton_click",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.BOTTOM_STRIP,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.CART_BUTTON,
            AnalyticsAction.CLICK,
            mapOf(
                Pair("coupon_activated", couponActivated.toString()),
                Pair("coupon", coupon),
                Pair("cart_sum", cartSum),
                Pair("cart_bonus", cartBonus)
            )
        )
    }

    // Puts couponActivated first and requires upToMinOrder to be non-null.
    override fun showConfirm(couponActivated: Boolean, coupon: String?, cartBonus: String?, cartSum: String?, upToMinOrder: String) {
        // Sends the min-price-button visible event; up_to_min_order is forwarded without parsing,
        // so "150.00" arrives as "150.00".
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_minPriceButton_visible",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.EMPTY,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.MIN_PRICE_BUTTON,
            AnalyticsAction.VISIBLE,
            mapOf(
                Pair("coupon_activated", couponActivated.toString()),
                Pair("coupon", coupon),
                Pair("cart_sum", cartSum),
                Pair("cart_bonus", cartBonus),
                Pair("up_to_min_order", upToMinOrder)
            )
        )
    }

    // Takes cart weight and overweight as nullable strings along with the usual cart state, with
    // the flag last.
    override fun showAlert(coupon: String?, cartBonus: String?, cartSum: String?, cartWeight: String?, overweight: String?, couponActivated: Boolean) {
        // Reports the max-weight button as visible; cart_weight and overweight are sent as given,
        // null included.
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_maxWeightButton_visible",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.EMPTY,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.MAX_WEIGHT_BUTTON,
            AnalyticsAction.VISIBLE,
            mapOf(
                Pair("coupon_activated", couponActivated.toString()),
                Pair("coupon", coupon),
                Pair("cart_sum", cartSum),
                Pair("cart_bonus", cartBonus),
                Pair("cart_weight", cartWeight),
                Pair("overweight", overweight)
            )
        )
    }

    // Takes no arguments and sends only the fixed constants.
    override fun hideProgress() {
        // Sends the to-catalog-button visible event through the six-argument form, with no
        // parameter map.
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_toCatalogButton_visible",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.EMPTY,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.TO_CATALOG_BUTTON,
            AnalyticsAction.VISIBLE
        )
    }

    // Requires maxOrderPrice to be non-null and sends it under the key max_order.
    override fun showNotice(couponActivated: Boolean, coupon: String?, cartBonus: String?, cartSum: String?, maxOrderPrice: String) {
        // Reports the max-price button as visible with the cart state and the order ceiling.
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_maxPriceButton_visible",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.EMPTY,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.MAX_PRICE_BUTTON,
            AnalyticsAction.VISIBLE,
            mapOf(
                Pair("coupon_activated", couponActivated.toString()),
                Pair("coupon", coupon),
                Pair("cart_sum", cartSum),
                Pair("cart_bonus", cartBonus),
                Pair("max_order", maxOrderPrice)
            )
        )
    }

    // Takes the same ten String parameters as showDetails; couponActivated arrives as a String.
    override fun showPromo(
        productId: String,
        productName: String,
        index: String?,
        price: String,
        oldPrice: String?,
        title: String,
        cartSum: String?,
        cartBonus: String?,
        couponActivated: String,
        coupon: String?
    ) {
        // Sends the out-of-stock text visible event for a product box; index and old_price may be
        // null and are sent as null.
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_productBox_product_outOfStockText_visible",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.PRODUCT_BOX,
            AnalyticsBlock.PRODUCT,
            AnalyticsControl.OUT_OF_STOCK_TEXT,
            AnalyticsAction.VISIBLE,
            mapOf(
                Pair("product_id", productId),
                Pair("product_name", productName),
                Pair("index", index),
                Pair("price", price),
                Pair("old_price", oldPrice),
                Pair("title", title),
                Pair("cart_sum", cartSum),
                Pair("cart_bonus", cartBonus),
                Pair("coupon_activated", couponActivated),
                Pair("coupon", coupon)
            )
        )
    }

    // Takes product state of mixed types (three Booleans, an Int and a list); the map below turns
    // all of them into strings.
    override fun showCheckout(
        productId: String,
        productName: String,
        index: String,
        oldPrice: String?,
        price: String,
        couponActivated: Boolean,
        coupon: String?,
        cartSum: String,
        cartBonus: String?,
        isOutOfStock: Boolean,
        values: List<String>,
        isPicture: Boolean,
        pictureCount: Int
    ) {
        // Reports a product box as visible with control EMPTY. Booleans become "true" or "false",
        // a pictureCount of 3 becomes "3", and values ["a", "b"] become "a;b".
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_productBox_product_visible",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.PRODUCT_BOX,
            AnalyticsBlock.PRODUCT,
            AnalyticsControl.EMPTY,
            AnalyticsAction.VISIBLE,
            mapOf(
                Pair("product_id", productId),
                Pair("product_name", productName),
                Pair("price", price),
                Pair("old_price", oldPrice),
                Pair("index", index),
                Pair("coupon_activated", couponActivated.toString()),
                Pair("coupon", coupon),
                Pair("cart_sum", cartSum),
                Pair("cart_bonus", cartBonus),
                Pair("is_out_of_stock", isOutOfStock.toString()),
                Pair("value", values.joinToString(";")),
                Pair("is_out_of_stock", isOutOfStock.toString()),
                Pair("is_picture", isPicture.toString()),
                Pair("count_picture", pictureCount.toString())
            )
        )
    }

    // Takes coupon, cartSum and cartBonus in that order, with the Boolean flag last.
    override fun updateHint(coupon: String?, cartSum: String?, cartBonus: String?, couponActivated: Boolean) {
        // Targets the FREE_DELIVERY element with control EMPTY, so the event names the element
        // itself rather than a control inside it.
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_freeDelivery_visible",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.FREE_DELIVERY,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.EMPTY,
            AnalyticsAction.VISIBLE,
            mapOf(
                Pair("coupon_activated", couponActivated.toString()),
                Pair("coupon", coupon),
                Pair("cart_sum", cartSum),
                Pair("cart_bonus", cartBonus)
            )
        )
    }

    // Takes cartBonus before cartSum, the reverse of updateHint, so arguments must follow this
    // signature.
    override fun updateLabel(coupon: String?, cartBonus: String?, cartSum: String?, couponActivated: Boolean) {
        // Sends the checkout-button visible event with the four cart-state keys.
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_checkoutButton_visible",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.EMPTY,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.CHECKOUT_BUTTON,
            AnalyticsAction.VISIBLE,
            mapOf(
                Pair("coupon_activated", couponActivated.toString()),
                Pair("coupon", coupon),
                Pair("cart_sum", cartSum),
                Pair("cart_bonus", cartBonus)
            )
        )
    }

    // Takes a non-null error title after couponActivated; the title is sent as given.
    override fun showWarning(couponActivated: Boolean, title: String, coupon: String?, cartSum: String?, cartBonus: String?) {
        // Reports an input error in the promocode curtain, using block ERROR and control
        // INPUT_ERROR so the event points at that curtain's error area.
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_promocodeCurtain_error_inputError_visible",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.PROMOCODE_CURTAIN,
            AnalyticsBlock.ERROR,
            AnalyticsControl.INPUT_ERROR,
            AnalyticsAction.VISIBLE,
            mapOf(
                Pair("title", title),
                Pair("coupon_activated", couponActivated.toString()),
                Pair("coupon", coupon),
                Pair("cart_sum", cartSum),
                Pair("cart_bonus", cartBonus)
            )
        )
    }

    // Takes the same parameters in the same order as updateHint.
    override fun updateSubtitle(coupon: String?, cartSum: String?, cartBonus: String?, couponActivated: Boolean) {
        // Sends the free-delivery visible event with the four cart-state keys and couponActivated
        // converted by toString.
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_freeDelivery_visible",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.FREE_DELIVERY,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.EMPTY,
            AnalyticsAction.VISIBLE,
            mapOf(
                Pair("coupon_activated", couponActivated.toString()),
                Pair("coupon", coupon),
                Pair("cart_sum", cartSum),
                Pair("cart_bonus", cartBonus)
            )
        )
    }

    // Requires non-null cartBonus and cartSum, unlike most overrides here, while coupon may still
    // be null.
    override fun updateCaption(coupon: String?, cartBonus: String, cartSum: String, couponActivated: Boolean) {
        // Reports the not-accepting-orders text as visible, with the usual cart-state keys.
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_notAcceptOrdersText_visible",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.EMPTY,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.NOT_ACCEPT_ORDERS_TEXT,
            AnalyticsAction.VISIBLE,
            mapOf(
                Pair("coupon_activated", couponActivated.toString()),
                Pair("coupon", coupon),
                Pair("cart_sum", cartSum),
                Pair("cart_bonus", cartBonus)
            )
        )
    }

    // Takes delivery prices but no coupon or bonus, so the event supplies those two keys itself.
    override fun updateFooter(deliveryPrice: String, freeDeliveryPrice: String, cartSum: String?, couponActivated: Boolean) {
        // Sends the paid-delivery visible event; freeDeliveryPrice is sent under
        // to_free_delivery_price, and coupon and cart_bonus are always fixed empty strings.
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_paidDelivery_visible",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.PAID_DELIVERY,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.EMPTY,
            AnalyticsAction.VISIBLE,
            mapOf(
                Pair("delivery_price", deliveryPrice),
                Pair("to_free_delivery_price", freeDeliveryPrice),
                Pair("coupon_activated", couponActivated.toString()),
                Pair("coupon", ""),
                Pair("cart_sum", cartSum),
                Pair("cart_bonus", "")
            )
        )
    }

    // Sends a CLEAR cart operation rather than a screen event, and only when both the shop service
    // and the fetched cart data are non-null; otherwise the call does nothing.
    override fun showLoading() {
        preferenceManager.shopService?.let { shopService ->
            fetchCartData(shopService, ShopOperation.CLEAR)?.let {
                // Uses the system name from the fetched data and passes only its point of contact
                // to g_2.
                analyticsManager.sendOperation(
                    it.operationSystemName,
                    g_2(pointOfContact = it.pointOfContact)
                )
            }
        }
    }

    // Accepts coupon, cartBonus, couponActivated as a String, then cartSum, in that order.
    override fun showToast(coupon: String?, cartBonus: String?, couponActivated: String, cartSum: String?) {
        // Reports a click on the to-catalog button through the six-argument form, with no
        // parameter map.
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_toCatalogButton_click",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.EMPTY,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.TO_CATALOG_BUTTON,
            AnalyticsAction.CLICK
        )
    }

    // Takes coupon, cartSum and cartBonus, then the Boolean flag, in the same order as
    // updateBanner.
    override fun updateIcon(coupon: String?, cartSum: String?, cartBonus: String?, couponActivated: Boolean) {
        // Reports a click on the catalog button in the bottom strip with the four cart-state keys.
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_bottomStrip_catalogButton_click",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.BOTTOM_STRIP,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.CATALOG_BUTTON,
            AnalyticsAction.CLICK,
            mapOf(
                Pair("coupon_activated", couponActivated.toString()),
                Pair("coupon", coupon),
                Pair("cart_sum", cartSum),
                Pair("cart_bonus", cartBonus)
            )
        )
    }

    // Sends a SET cart operation that covers every product in list, and sends nothing when the
    // shop service or the fetched cart data is null. An empty list still sends the operation, with
    // an empty product list.
    override fun setItems(list: ArrayList<ProductGalveNorData>) {
        preferenceManager.shopService?.let { shopService ->
            fetchCartData(shopService, ShopOperation.SET)?.let { cartData ->
                analyticsManager.sendOperation(
                    cartData.operationSystemName,
                    g_2(
                        pointOfContact = cartData.pointOfContact,
                        productList = list.map {
                            // Builds one entry per product, in list order. A null count becomes
                            // -1.0 and a count of 3 becomes 3.0. The product article is paired
                            // with the key "delivery", and price and isPricePerItem are passed
                            // unchanged.
                            l_2(
                                it.count?.toDouble() ?: -1.0,
                                m_2(
                                    d_2(
                                        Pair("delivery", it.productArticle)
                                    )
                                ),
                                it.price,
                                it.isPricePerItem
                            )
                        }
                    )
                )
            }
        }
    }

    // Like updateCaption, requires non-null cartBonus and cartSum while coupon may be null.
    override fun updateBadge(coupon: String?, cartBonus: String, cartSum: String, couponActivated: Boolean) {
        // Reports the too-late text as visible, with the four cart-state keys.
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_tooLateText_visible",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.EMPTY,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.TOO_LATE_TEXT,
            AnalyticsAction.VISIBLE,
            mapOf(
                Pair("coupon_activated", couponActivated.toString()),
                Pair("coupon", coupon),
                Pair("cart_sum", cartSum),
                Pair("cart_bonus", cartBonus)
            )
        )
    }

    // Takes cart volume and overvolume as nullable strings, with the Boolean flag last.
    override fun showPrompt(coupon: String?, cartBonus: String?, cartSum: String?, cartVolume: String?, overvolume: String?, couponActivated: Boolean) {
        // Sends the max-size-bag-button visible event with control MAX_SIZE_BUTTON; cart_volume
        // and overvolume are forwarded as given, null included.
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_maxSizeBagButton_visible",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.EMPTY,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.MAX_SIZE_BUTTON,
            AnalyticsAction.VISIBLE,
            mapOf(
                Pair("coupon_activated", couponActivated.toString()),
                Pair("coupon", coupon),
                Pair("cart_sum", cartSum),
                Pair("cart_bonus", cartBonus),
                Pair("cart_volume", cartVolume),
                Pair("overvolume", overvolume)
            )
        )
    }

    // Takes the same ten String parameters, in the same order, as showPromo.
    override fun showDetails(
        productId: String,
        productName: String,
        index: String?,
        price: String,
        oldPrice: String?,
        title: String,
        cartSum: String?,
        cartBonus: String?,
        couponActivated: String,
        coupon: String?
    ) {
        // Reports the became-cheaper text as visible in a product box; price and old_price are not
        // parsed, so "90" and "100" arrive exactly as given.
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_productBox_product_becameCheaperText_visible",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.PRODUCT_BOX,
            AnalyticsBlock.PRODUCT,
            AnalyticsControl.BECAME_CHEAPER_TEXT,
            AnalyticsAction.VISIBLE,
            mapOf(
                Pair("product_id", productId),
                Pair("product_name", productName),
                Pair("index", index),
                Pair("price", price),
                Pair("old_price", oldPrice),
                Pair("title", title),
                Pair("cart_sum", cartSum),
                Pair("cart_bonus", cartBonus),
                Pair("coupon_activated", couponActivated),
                Pair("coupon", coupon)
            )
        )
    }

    // Takes price as nullable but cartSum and upToMinOrder as non-null, with couponActivated last.
    override fun showSheet(price: String?, coupon: String?, cartBonus: String?, cartSum: String, upToMinOrder: String, couponActivated: Boolean) {
        // Targets the MIN_PRICE element with control EMPTY, whereas showConfirm targets the
        // MIN_PRICE_BUTTON control; both send up_to_min_order.
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_minPrice_visible",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.MIN_PRICE,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.EMPTY,
            AnalyticsAction.VISIBLE,
            mapOf(
                Pair("coupon_activated", couponActivated.toString()),
                Pair("coupon", coupon),
                Pair("cart_sum", cartSum),
                Pair("cart_bonus", cartBonus),
                Pair("price", price),
                Pair("up_to_min_order", upToMinOrder)
            )
        )
    }

    // Takes only the cart sum and the coupon flag, so the event supplies the coupon and bonus keys
    // itself.
    override fun setEnabledState(cartSum: String?, couponActivated: Boolean) {
        // Reports the out-of-stock curtain as visible; coupon and cart_bonus are always fixed
        // empty strings, and only cart_sum and coupon_activated change between calls.
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_outOfStockCurtain_visible",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.OUT_OF_STOCK_CURTAIN,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.EMPTY,
            AnalyticsAction.VISIBLE,
            mapOf(
                Pair("coupon_activated", couponActivated.toString()),
                Pair("coupon", ""),
                Pair("cart_sum", cartSum),
                Pair("cart_bonus", "")
            )
        )
    }

    // Takes couponActivated first, then coupon, cartSum and cartBonus.
    override fun showSnackbar(couponActivated: Boolean, coupon: String?, cartSum: String?, cartBonus: String?) {
        // Reports a click on the profile button in the bottom strip; along with the four
        // cart-state keys it always sends notification_count as a fixed empty string.
        analyticsManager.sendEventWithPersonalInfo(
            "cartScreen_bottomStrip_profileButton_click",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.BOTTOM_STRIP,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.PROFILE_BUTTON,
            AnalyticsAction.CLICK,
            mapOf(
                Pair("coupon_activated", couponActivated.toString()),
                Pair("coupon", coupon),
                Pair("cart_sum", cartSum),
                Pair("cart_bonus", cartBonus),
                Pair("notification_count", "")
            )
        )
    }

}
