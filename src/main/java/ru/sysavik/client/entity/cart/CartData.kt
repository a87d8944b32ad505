/*
 * Holds a cart snapshot (prices, discounts, coupons, bonus points and restriction errors) and
 * passes it between Android components as a Parcelable. writeToParcel and createFromParcel must
 * keep one field order. Each nullable value is preceded by an int flag of 0 or 1, so the reader
 * knows whether a value follows. Nested Cart and Coupon entries are written through their own
 * writeToParcel and read back through their CREATOR. toOrder builds an Order from the snapshot
 * plus delivery choices, and withCarts replaces only the cart list.
 */
package ru.sysavik.client.entity.cart

import android.os.Parcel
import android.os.Parcelable
import model.pricing.BonusPoints
import model.pricing.MeasureUnit
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.Order
import ru.sysavik.client.entity.service.ShopService
import java.util.Calendar

data class CartData(
    val isPriceUpdated: Boolean,
    val isBasketRestrictionError: Boolean?,
    val basketRestrictionErrorMessage: String?,
    val elementRestrictionErrorMessage: String?,
    val carts: List<Cart>?,
    val priceWithDiscount: Double,
    val priceWithoutDiscount: Double,
    val count: Int,
    val coupons: List<Coupon>,
    val bonusPoints: Double?,
    val bonusPointsPercentage: Double?,
    val basketErrorType: MeasureUnit?,
    val discount: Double,
    val couponsDiscount: Double,
    val unavailableCarts: List<Cart>
) : Parcelable {

    /**
     * Computed once at construction, unlike the getters below; for example, discount 50.0 and
     * couponsDiscount 0.0 give true, while two zeros give false.
     */
    val isDiscounted = discount + couponsDiscount > 0.0

    /**
     * Цена товаров от количества
     */
    val totalPriceWithoutDiscount = carts?.sumOf { it.positionWeight } ?: 0.0

    /**
     * Сумма скидок от количества
     */
    val totalPriceWithDiscount = carts?.sumOf { it.positionVolume } ?: 0.0

    /**
     * Recomputed on each read, pairing the two nullable bonus fields without checking them for
     * null.
     */
    val bonusPointsPair get() = BonusPoints(bonusPoints, bonusPointsPercentage)

    /**
     * The same sum that isDiscounted tests, returned as a value and recomputed on each read.
     */
    val fullDiscount get() = discount + couponsDiscount

    /**
     * Fills an Order from the cart totals: id, number and shopAddress stay empty, basketItems is
     * empty, status is always DECORATED and payStatus is always PAID. isFast decides where date
     * goes: true puts it in promisedDeliveryTime and deliveryDate, false puts it in
     * deliveryDateTime. totalDiscount is priceWithoutDiscount minus priceWithDiscount as a Float,
     * so 1200.0 and 1000.0 give 200.0f.
     */
    fun toOrder(
        shopService: ShopService,
        address: Address,
        date: Calendar?,
        time: String,
        isFast: Boolean,
        isIgnoreCourier: Boolean,
        deliveryPrice: Double,
        comment: String,
        isPickup: Boolean = false,
        replacementsType: String? = null
    ) = Order(
        id = "",
        number = "",
        promisedDeliveryTime = if (isFast) date else null,
        totalSum = priceWithDiscount.toFloat(),
        deliverySum = deliveryPrice,
        totalDiscount = (priceWithoutDiscount - priceWithDiscount).toFloat(),
        status = Order.OrderStatus2.DECORATED,
        payStatus = Order.PayStatus.PAID,
        deliveryType = shopService.code,
        basketItems = emptyList(),
        deliveryAddress = address.formattedAddress,
        shopAddress = "",
        addressDescription = comment,
        domain = shopService.domain,
        serviceId = shopService.xmlId,
        deliveryDateTime = if (isFast) null else date,
        orderStatus = "",
        deliveryDate = if (isFast) date else null,
        completedDate = null,
        cancellationTimer = null,
        bonusPoints = bonusPoints,
        points = null,
        paymentLink = null,
        isContactlessDelivery = isIgnoreCourier,
        paymentType = null,
        deliveryTimeSlot = time,
        priceBeforeReplace = null,
        timeSlot = null,
        dateOrderCancel = null,
        holdError = null,
        cancelledNotPaid = null,
        endStorageDate = null,
        isPickup = isPickup,
        createdAt = null,
        replacementsType = replacementsType
    )

    /**
     * Writes fields in the exact order createFromParcel reads them; changing the order or a flag
     * here without changing the reader shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isPriceUpdated) 1 else 0)

        // Tri-state Boolean: 0 for null, otherwise 1 followed by 0 or 1 for the value.
        if (isBasketRestrictionError == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isBasketRestrictionError) 1 else 0)
        }

        parcel.writeString(basketRestrictionErrorMessage)
        parcel.writeString(elementRestrictionErrorMessage)

        // Flag 1, then the size, then each Cart; a null list writes just 0, so null and empty
        // lists stay distinct after a round trip.
        carts?.let { c ->
            parcel.writeInt(1)
            parcel.writeInt(c.size)
            repeat(c.size) { c[it].writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)

        parcel.writeDouble(priceWithDiscount)
        parcel.writeDouble(priceWithoutDiscount)
        parcel.writeInt(count)

        // coupons is non-null, so only its size precedes the entries, with no presence flag;
        // unavailableCarts below follows the same layout.
        parcel.writeInt(coupons.size)
        repeat(coupons.size) { coupons[it].writeToParcel(parcel, flags) }

        bonusPoints?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)

        bonusPointsPercentage?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)


        // The enum constant travels as its name and is restored with valueOf on read.
        basketErrorType?.let {
            parcel.writeInt(1)
            parcel.writeString(basketErrorType?.name)
        } ?: parcel.writeInt(0)

        parcel.writeDouble(discount)
        parcel.writeDouble(couponsDiscount)

        parcel.writeInt(unavailableCarts.size)
        repeat(unavailableCarts.size) {
            unavailableCarts[it].writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CartData> {
        /**
         * Reads values in writeToParcel's order; each nullable field first reads its 0/1 flag and
         * reads the value only when the flag is nonzero.
         */
        override fun createFromParcel(parcel: Parcel): CartData {
            val isPriceUpdated = parcel.readInt() != 0

            val isError = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }

            val errorMessage = parcel.readString()
            val elementErrorMessage = parcel.readString()
            val carts = if (parcel.readInt() == 0) {
                null
            } else {
                val cartsSize = parcel.readInt()
                // Preallocates capacity from the written size and reads that many Cart entries in
                // sequence from the same parcel.
                ArrayList<Cart>(cartsSize).apply { repeat(cartsSize) { add(Cart.CREATOR.createFromParcel(parcel)) } }
            }
            val priceWithDiscount = parcel.readDouble()
            val priceWithoutDiscount = parcel.readDouble()
            val count = parcel.readInt()
            val couponsSize = parcel.readInt()
            val coupons = ArrayList<Coupon>(couponsSize).apply { repeat(couponsSize) { add(Coupon.CREATOR.createFromParcel(parcel)) } }
            val bonusPoints = if (parcel.readInt() == 0) null else parcel.readDouble()
            val bonusPointsPercentage = if (parcel.readInt() == 0) null else parcel.readDouble()
            val basketErrorType = if (parcel.readInt() == 0) {
                null
            } else {
                // Non-null asserted because a nonzero flag means a name was written.
                MeasureUnit.valueOf(parcel.readString()!!)
            }
            val discount = parcel.readDouble()
            val couponsDiscount = parcel.readDouble()

            val unavailableCartsSize = parcel.readInt()

            val unavailableCarts = ArrayList<Cart>(unavailableCartsSize).apply {
                repeat(unavailableCartsSize) { add(Cart.CREATOR.createFromParcel(parcel)) }
            }

            return CartData(
                isPriceUpdated,
                isError,
                errorMessage,
                elementErrorMessage,
                carts,
                priceWithDiscount,
                priceWithoutDiscount,
                count,
                coupons,
                bonusPoints,
                bonusPointsPercentage,
                basketErrorType,
                discount,
                couponsDiscount,
                unavailableCarts
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<CartData?>(size)

        /**
         * Returns a new CartData equal to oldData except for carts; totalPriceWithoutDiscount and
         * totalPriceWithDiscount are recomputed from the new list because they are set at
         * construction.
         */
        fun withCarts(oldData: CartData, carts: ArrayList<Cart>) = CartData(
            oldData.isPriceUpdated,
            oldData.isBasketRestrictionError,
            oldData.basketRestrictionErrorMessage,
            oldData.elementRestrictionErrorMessage,
            carts,
            oldData.priceWithDiscount,
            oldData.priceWithoutDiscount,
            oldData.count,
            oldData.coupons,
            oldData.bonusPoints,
            oldData.bonusPointsPercentage,
            oldData.basketErrorType,
            oldData.discount,
            oldData.couponsDiscount,
            oldData.unavailableCarts
        )
    }
}
