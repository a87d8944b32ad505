/*
 * Holds a catalog product and carries it between Android components through a Parcel.
 * writeToParcel and CREATOR.createFromParcel are a matched pair: they must handle the same fields
 * in the same order. Each nullable value is preceded by an int flag of 0 or 1, and each list by
 * its count. Replacement products are nested Product instances, so both directions recurse into
 * them. availability is worked out once, when the object is built, from quantity and
 * replacementProducts, while firstOffer is read from offers on every access.
 */
package ru.sysavik.client.entity.product

import android.os.Parcel
import android.os.Parcelable
import ru.sysavik.client.entity.Category

/**
 * All 27 primary-constructor properties take part in the data class equals and hashCode, and
 * writeToParcel writes each of them.
 */
data class Product(

    val id: Long,

    val name: String,

    val code: String,

    val article: String,

    val weight: Double?,

    val volume: Double?,

    val category: Category?,

    val offers: List<ProductOffer>,

    val comments: Long?,

    val rating: Float?,

    val rateCount: Long?,

    val labels: List<ProductLabel>,

    val picture: String,

    val brand: ProductBrand?,

    val sortList: Int?,

    val status: ProductStatus?,

    val description: String?,

    val descriptionManufacturer: String?,

    val blocks: List<ProductBlock>,

    val time: Long,

    val price: Double?,

    val replacementProducts: List<Product>,

    var productCount: Int,

    val isLoading: Boolean,

    val quantity: Double?,

    val isAdult: Boolean,

    val galleries: List<Gallery>?
) : Parcelable {

    /**
     * <strong>Creates a product with no labels and no replacement products, stamped with the current time.</strong>
     *
     * @param id product id.
     * @param name product name.
     * @param code product code.
     * @param article article of the product.
     * @param weight product weight.
     * @param volume product volume.
     * @param category [Category].
     * @param offers [ProductOffer].
     * @param comments product comments.
     * @param rating product rating.
     * @param rateCount number of ratings.
     * @param picture product picture.
     * @param brand [ProductBrand].
     * @param sortList sort list.
     * @param status [ProductStatus].
     * @param description product description.
     * @param descriptionManufacturer description from the manufacturer.
     * @param blocks [ProductBlock].
     * @param quantity quantity of product.
     * @param isAdult whether the product is for adults only.
     * @param galleries [Gallery].
     */
    constructor(
        id: Long,
        name: String,
        code: String,
        article: String,
        weight: Double?,
        volume: Double?,
        category: Category?,
        offers: List<ProductOffer>,
        comments: Long?,
        rating: Float?,
        rateCount: Long?,
        picture: String,
        brand: ProductBrand?,
        sortList: Int?,
        status: ProductStatus?,
        description: String?,
        descriptionManufacturer: String?,
        blocks: List<ProductBlock>,
        quantity: Double?,
        isAdult: Boolean,
        galleries: ArrayList<Gallery>?
    ) : this(
        id,
        name,
        code,
        article,
        weight,
        volume,
        category,
        offers,
        comments,
        rating,
        rateCount,
        listOf(),
        picture,
        brand,
        sortList,
        status,
        description,
        descriptionManufacturer,
        blocks,
        System.currentTimeMillis(),
        null,
        listOf(),
        0,
        false,
        quantity,
        isAdult,
        galleries
    )

    /**
     * Declared in the body, so it is left out of equals, hashCode, copy and toString.
     * writeToParcel does not write it either, so a product rebuilt from a parcel starts with it
     * null.
     */
    var analyticsData: ProductAnalyticsData? = null

    /**
     * <strong>Get the first offer.</strong>
     *
     * @return first offer in [offers], or null, if the product offers is empty.
     */
    val firstOffer: ProductOffer?
        get() = if (offers.isNotEmpty()) offers.first() else null

    /**
     * <strong>Get Availability.</strong>
     *
     * @return enum of [Availability].
     */
    val availability = when {
        // This initializer runs once at construction, not on each read. A null quantity is not
        // equal to 0.0, so with no replacements a null quantity also gives DEFAULT, just as
        // quantity 3.0 does.
        quantity != 0.0 && replacementProducts.isEmpty() -> Availability.DEFAULT
        // Quantity exactly 0.0 with no replacement products gives NOT_AVAILABLE.
        replacementProducts.isEmpty() && quantity == 0.0 -> Availability.NOT_AVAILABLE
        // Any replacement product gives REPLACED whatever the quantity, so quantity 5.0 with one
        // replacement still gives REPLACED.
        replacementProducts.isNotEmpty() -> Availability.REPLACED
        else -> Availability.NOT_AVAILABLE
    }

    /**
     * Returns 0, meaning no special objects such as file descriptors are flagged for this parcel.
     */
    override fun describeContents() = 0

    /**
     * The write order here is the read order in createFromParcel. Adding, removing or moving a
     * field on one side without the other shifts every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
        out.writeString(code)
        out.writeString(article)
        // Nullable values go out as a flag and then the value: a null weight writes just 0, while
        // 2.5 writes 1 followed by 2.5.
        if (weight == null) out.writeInt(0) else out.writeInt(1).also { out.writeDouble(weight) }
        if (volume == null) out.writeInt(0) else out.writeInt(1).also { out.writeDouble(volume) }
        if (category == null) out.writeInt(0) else out.writeInt(1).also { category.writeToParcel(out, flags) }
        // Lists go out as their size followed by each element, so an empty list costs only the int
        // 0.
        out.writeInt(offers.size)
        for (offer in offers) out.also { offer.writeToParcel(out, flags) }
        if (comments == null) out.writeInt(0) else out.writeInt(1).also { out.writeLong(comments) }
        if (rating == null) out.writeInt(0) else out.writeInt(1).also { out.writeFloat(rating) }
        if (rateCount == null) out.writeInt(0) else out.writeInt(1).also { out.writeLong(rateCount) }
        out.writeInt(labels.size)
        for (label in labels) out.also { label.writeToParcel(out, flags) }
        out.writeString(picture)
        if (brand == null) out.writeInt(0) else out.writeInt(1).also { brand.writeToParcel(out, flags) }
        if (sortList == null) out.writeInt(0) else out.writeInt(1).also { out.writeInt(sortList) }
        if (status == null) out.writeInt(0) else out.writeInt(1).also { status.writeToParcel(out, flags) }
        // writeString accepts null, so these two nullable strings need no flag int.
        out.writeString(description)
        out.writeString(descriptionManufacturer)
        out.writeInt(blocks.size)
        for (block in blocks) out.also { block.writeToParcel(out, flags) }
        out.writeLong(time)
        if (price == null) out.writeInt(0) else out.writeInt(1).also { out.writeDouble(price) }
        out.writeInt(replacementProducts.size)
        // Each replacement product is written in full through this same method, including its own
        // replacements.
        for (replacementProduct in replacementProducts) out.also { replacementProduct.writeToParcel(out, flags) }
        out.writeInt(productCount)
        // Booleans go out as int 1 or 0 and are read back with != 0.
        out.writeInt(if (isLoading) 1 else 0)
        if (quantity == null) out.writeInt(0) else out.writeInt(1).also { out.writeDouble(quantity) }
        out.writeInt(if (isAdult) 1 else 0)
        // galleries uses two ints: the null flag, then, only when the list is present, its size
        // before the entries.
        if (galleries == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(galleries.size)
            for (gallery in galleries) out.also { gallery.writeToParcel(out, flags) }
        }
    }

    /**
     * Analytics context attached to a product; promoId and promoName are var and can change after
     * creation.
     */
    data class ProductAnalyticsData(
        val productLocation: ProductLocation,
        var promoId: String,
        var promoName: String
    )

    /**
     * Where a product was shown, stored in ProductAnalyticsData.productLocation.
     */
    enum class ProductLocation {
        PROMOTIONS,
        COMPILATIONS,
        CATALOG
    }

    /**
     * The possible results of the availability property.
     */
    enum class Availability {
        DEFAULT,
        NOT_AVAILABLE,
        REPLACED
    }

    /**
     * A single gallery entry; only type may be null, and its parcel form is url, sort, type in
     * that order.
     */
    data class Gallery(
        val url: String,
        val sort: Int,
        val type: String?
    ) : Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(url)
            out.writeInt(sort)
            out.writeString(type)
        }

        companion object CREATOR : Parcelable.Creator<Gallery> {
            /**
             * Reads back in the same order that writeToParcel wrote, with url taken as non-null.
             */
            override fun createFromParcel(parcel: Parcel) =
                Gallery(parcel.readString()!!, parcel.readInt(), parcel.readString())

            override fun newArray(size: Int): Array<Gallery?> = arrayOfNulls(size)
        }
    }

    /**
     * The companion is named CREATOR, the name Parcelable looks up, and rebuilds a Product from a
     * parcel.
     */
    companion object CREATOR : android.os.Parcelable.Creator<Product> {
        /**
         * Kotlin evaluates constructor arguments left to right, so each read below consumes the
         * parcel in the order writeToParcel wrote it. The !! on name, code, article and picture
         * throws if the parcel holds null at that point.
         */
        override fun createFromParcel(parcel: Parcel): Product = Product(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else Category.CREATOR.createFromParcel(parcel),
            mutableListOf<ProductOffer>().apply {
                // The count is read once to set the range, and that many offers are then read
                // after it.
                for (i in 0 until parcel.readInt())
                    add(ProductOffer.CREATOR.createFromParcel(parcel))
            },
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readFloat(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            mutableListOf<ProductLabel>().apply {
                for (i in 0 until parcel.readInt())
                    add(ProductLabel.CREATOR.createFromParcel(parcel))
            },
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else ProductBrand.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else ProductStatus.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readString(),
            mutableListOf<ProductBlock>().apply {
                for (i in 0 until parcel.readInt())
                    add(ProductBlock.CREATOR.createFromParcel(parcel))
            },
            parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            mutableListOf<Product>().apply {
                for (i in 0 until parcel.readInt())
                    // Recurses into this same creator, so nested replacements are rebuilt to
                    // whatever depth the writer produced.
                    add(createFromParcel(parcel))
            },
            parcel.readInt(),
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null
            else mutableListOf<Gallery>().apply {
                // Reached only when the flag read just before is nonzero; the size comes next,
                // then the entries.
                for (i in 0 until parcel.readInt())
                    add(Gallery.createFromParcel(parcel))
            }
        )

        /**
         * Used for Parcelable arrays; every slot starts null.
         */
        override fun newArray(size: Int): Array<Product?> = arrayOfNulls(size)
    }
}
