/*
 * Declares, without any behavior, the operations an implementer must provide for this bridge. Most
 * of them take the cart's coupon, bonus and sum as strings plus a coupon-activation flag. One
 * takes product ids and values as two lists, and setItems takes a list of products.
 */
package app.webbridge

import app.product2.ProductGalveNorData

interface WebBridgeCallbacks {
    fun showLoading()
    fun hideProgress()
    /**
     * Parameter order is not uniform across methods: coupon, cartBonus and cartSum appear in
     * several orders, and couponActivated is first in some signatures and last in others. Callers
     * must match each signature by position.
     */
    fun showAlert(coupon: String?, cartBonus: String?, cartSum: String?, cartWeight: String?, overweight: String?, couponActivated: Boolean)
    fun showConfirm(couponActivated: Boolean, coupon: String?, cartBonus: String?, cartSum: String?, upToMinOrder: String)
    fun showNotice(couponActivated: Boolean, coupon: String?, cartBonus: String?, cartSum: String?, maxOrderPrice: String)
    fun showPrompt(coupon: String?, cartBonus: String?, cartSum: String?, cartVolume: String?, overvolume: String?, couponActivated: Boolean)
    fun updateIcon(coupon: String?, cartSum: String?, cartBonus: String?, couponActivated: Boolean)
    /**
     * Here cartSum and upToMinOrder are non-null, while price, coupon and cartBonus may be null.
     */
    fun showSheet(price: String?, coupon: String?, cartBonus: String?, cartSum: String, upToMinOrder: String, couponActivated: Boolean)
    fun showWarning(couponActivated: Boolean, title: String, coupon: String?, cartSum: String?, cartBonus: String?)
    fun updateSubtitle(coupon: String?, cartSum: String?, cartBonus: String?, couponActivated: Boolean)
    /**
     * cartBonus and cartSum are non-null here, as in updateCaption.
     */
    fun updateBadge(coupon: String?, cartBonus: String, cartSum: String, couponActivated: Boolean)
    /**
     * Here couponActivated is a String, not a Boolean, and it sits before cartSum.
     */
    fun showToast(coupon: String?, cartBonus: String?, couponActivated: String, cartSum: String?)
    fun updateBanner(coupon: String?, cartSum: String?, cartBonus: String?, couponActivated: Boolean)
    /**
     * showDetails, showPromo and showFullDialog share the same first ten parameters, with
     * couponActivated as a String; showFullDialog also takes value and oldValue.
     */
    fun showDetails(productId: String, productName: String, index: String?, price: String, oldPrice: String?, title: String, cartSum: String?, cartBonus: String?, couponActivated: String, coupon: String?)
    fun updateTooltip(coupon: String?, cartSum: String?, cartBonus: String?, couponActivated: Boolean)
    fun showPromo(productId: String, productName: String, index: String?, price: String, oldPrice: String?, title: String, cartSum: String?, cartBonus: String?, couponActivated: String, coupon: String?)
    fun updateLabel(coupon: String?, cartBonus: String?, cartSum: String?, couponActivated: Boolean)
    fun updateFooter(deliveryPrice: String, freeDeliveryPrice: String, cartSum: String?, couponActivated: Boolean)
    fun showSnackbar(couponActivated: Boolean, coupon: String?, cartSum: String?, cartBonus: String?)
    fun dismissAll()
    /**
     * Takes no coupon flag; product ids and values arrive as two separate lists.
     */
    fun showOptions(cartBonus: String?, cartDiscount: String?, cartSum: String?, deliveryType: String, productIds: List<String>, values: List<String>)
    fun showFullDialog(productId: String, productName: String, index: String?, price: String, oldPrice: String?, title: String, cartSum: String?, cartBonus: String?, couponActivated: String, coupon: String?, value: String, oldValue: String)
    fun notifyStatusFlag(cartSum: String?, cartBonus: String?, coupon: String?, couponActivated: Boolean)
    fun updateCaption(coupon: String?, cartBonus: String, cartSum: String, couponActivated: Boolean)
    /**
     * Unlike the detail methods, index and cartSum are non-null here, oldPrice comes before price,
     * and couponActivated is a Boolean.
     */
    fun showCheckout(productId: String, productName: String, index: String, oldPrice: String?, price: String, couponActivated: Boolean, coupon: String?, cartSum: String, cartBonus: String?, isOutOfStock: Boolean, values: List<String>, isPicture: Boolean, pictureCount: Int)
    /**
     * The only method that takes just a cart sum and the flag.
     */
    fun setEnabledState(cartSum: String?, couponActivated: Boolean)
    fun updateHint(coupon: String?, cartSum: String?, cartBonus: String?, couponActivated: Boolean)
    /**
     * Takes the cart's products as the marketing SDK needs them.
     */
    fun setItems(list: ArrayList<ProductGalveNorData>)
}
