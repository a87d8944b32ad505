/*
 * Models the app's shop services as a sealed hierarchy of five immutable data classes. Each one
 * pairs three identifiers supplied by the caller (id, xmlId, areaId) with a fixed service code, a
 * comparison name, a domain and a set of Android color, drawable and string resource ids. The
 * companion factory create maps an incoming code to the matching subtype and calls that subtype's
 * three-argument constructor, which fills every other field with its preset values. Each subtype
 * implements Parcelable by hand: writeToParcel writes six strings and then nine ints, and the
 * nested Creator reads them back in the same order, so the two lists must always change together.
 * isSimilarShop compares two services by id and serviceName only, unlike the generated equals,
 * which checks all fifteen properties.
 */
package ru.sysavik.client.entity.service

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ru.sysavik.client.network.R

/**
 * Common base for the five nested data classes, each of which overrides all fifteen open
 * properties. The first six properties are strings and the remaining nine are Int resource ids.
 * Every subclass's parcel code depends on that split and on this order, so a new property has to
 * be added to each constructor, each writeToParcel and each createFromParcel at the same position.
 */
sealed class ShopService(
    open val id: String,
    open val xmlId: String,
    open val areaId: String,
    open val code: String,
// Used for comparing services
    open val serviceName: String,
    open val domain: String,
// FRONT - resources begin
    @ColorRes
    open val colorRes: Int,
    open val colorSelector: Int,
    @DrawableRes
    open val iconRes: Int,
    @DrawableRes
    open val imageRes: Int,
// FRONT - resources end
    @StringRes
    open val title: Int,
    @StringRes
    open val description: Int,
// FRONT - resources begin
    @ColorRes
    open val textColor: Int,
    @ColorRes
    open val subtextColor: Int,
    @DrawableRes
    open val backgroundRes: Int
) : Parcelable {

    /**
     * Function to compare if we're navigating inside same service
     *
     * param shop   [ShopService]
     */
    fun isSimilarShop(shop: ShopService?): Boolean {
        // Evaluates to false when shop is null, because shop?.id is then null while this.id is a
        // non-null String. For example, Regular("1","x","a") and Regular("1","y","b") count as
        // similar, since both carry id "1" and the same preset serviceName. A Regular and an
        // Express with the same id do not count as similar, because their serviceName presets
        // differ. xmlId, areaId and every resource id are ignored here.
        return this.id == shop?.id && this.serviceName == shop?.serviceName
    }

    /**
     * Suppresses the lint ParcelCreator check on Regular, because the CREATOR field it looks for
     * is declared in the companion object below. As a data class, Regular gets equals, hashCode
     * and copy over all fifteen primary-constructor properties. Two Regular values that differ
     * only in xmlId are therefore unequal, even though isSimilarShop treats them as the same shop.
     */
    @SuppressLint("ParcelCreator")
    data class Regular(
        override val id: String,
        override val xmlId: String,
        override val areaId: String,

        override val code: String,
        override val serviceName: String,
        override val domain: String,

        @ColorRes
        override val colorRes: Int,
        override val colorSelector: Int,

        @DrawableRes
        override val iconRes: Int,
        @DrawableRes
        override val imageRes: Int,

        @StringRes
        override val title: Int,
        @StringRes
        override val description: Int,

        @ColorRes
        override val textColor: Int,
        @ColorRes
        override val subtextColor: Int,

        @DrawableRes
        override val backgroundRes: Int
    ) : ShopService(
        id = id,
        xmlId = xmlId,
        areaId = areaId,

        code = code,
        serviceName = serviceName,
        domain = domain,

        colorRes = colorRes,
        colorSelector = colorSelector,
        iconRes = iconRes,
        imageRes = imageRes,

        title = title,
        description = description,

        textColor = textColor,
        subtextColor = subtextColor,
        backgroundRes = backgroundRes
    ) {

        /**
         * Preset constructor used by the factory. Callers supply only the three identifiers, and
         * every other field takes Regular's fixed values, including code REGULAR_SERVICE_CODE and
         * domain "dostavka", which are equal strings. Its colorSelector, icon and text colors are
         * the same resources Express uses, so only the background color, image, strings and
         * background drawable tell the two apart on screen.
         */
        constructor(id: String, xmlId: String, areaId: String) : this(
            id = id,
            xmlId = xmlId,
            areaId = areaId,

            code = REGULAR_SERVICE_CODE,
// DO NOT RENAME - used for comparing services
            serviceName = "Семейный",
            domain = "dostavka",

            colorRes = R.color.giper_background,
            colorSelector = R.color.nav_bar_sysavik_color,
            iconRes = R.drawable.ic_logo_sysavik_red,
            imageRes = R.drawable.image_family,

            title = R.string.address_selector_service_regular_title,
            description = R.string.service_regular_description,

            textColor = R.color.text_red,
            subtextColor = R.color.subtext_red,
            backgroundRes = R.drawable.background_family
        )

        /**
         * Returns 0 because the parcel written below holds only strings and ints and no file
         * descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the six string properties first and then the nine resource ids; flags is not
         * used. RegularCreator.createFromParcel reads the values back by position only. Adding,
         * removing or reordering a write here without the same change there shifts every later
         * field; for example, colorRes would be read into colorSelector.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(xmlId)
            out.writeString(areaId)
            out.writeString(code)
            out.writeString(serviceName)
            out.writeString(domain)
            out.writeInt(colorRes)
            out.writeInt(colorSelector)
            out.writeInt(iconRes)
            out.writeInt(imageRes)
            out.writeInt(title)
            out.writeInt(description)
            out.writeInt(textColor)
            out.writeInt(subtextColor)
            out.writeInt(backgroundRes)
        }

        /**
         * Produces the same text the data class would generate, listing all fifteen properties
         * under the name Regular. Resource ids print as raw integers, not resource names.
         */
        override fun toString(): String {
            return "Regular(id=$id, xmlId=$xmlId, areaId=$areaId, code=$code, serviceName=$serviceName, domain=$domain, colorRes=$colorRes, colorSelector=$colorSelector, iconRes=$iconRes, imageRes=$imageRes, title=$title, description=$description, textColor=$textColor, subtextColor=$subtextColor, backgroundRes=$backgroundRes)"
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Regular> = RegularCreator()
        }

        /**
         * Rebuilds a Regular through the full primary constructor. Values read from a parcel are
         * therefore kept exactly as written and are not replaced by the presets of the
         * three-argument constructor.
         */
        class RegularCreator : Parcelable.Creator<Regular> {

            override fun createFromParcel(parcel: Parcel): Regular {
                // Reads strictly in writeToParcel's order: six readString calls, then nine readInt
                // calls, each consuming the next value in the parcel.
                return Regular(
                    id = parcel.readString(),
                    xmlId = parcel.readString(),
                    areaId = parcel.readString(),

                    code = parcel.readString(),
                    serviceName = parcel.readString(),
                    domain = parcel.readString(),

                    colorRes = parcel.readInt(),
                    colorSelector = parcel.readInt(),
                    iconRes = parcel.readInt(),
                    imageRes = parcel.readInt(),

                    title = parcel.readInt(),
                    description = parcel.readInt(),

                    textColor = parcel.readInt(),
                    subtextColor = parcel.readInt(),
                    backgroundRes = parcel.readInt()
                )
            }

            /**
             * Allocates an array of the requested size filled with nulls, which the framework
             * fills when it reads typed arrays of Regular.
             */
            override fun newArray(size: Int): Array<Regular?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Same field list, parcel contract and Creator pattern as Regular. Only the preset values and
     * the class name in toString differ, and the lint suppression has the same reason.
     */
    @SuppressLint("ParcelCreator")
    data class Express(
        override val id: String,
        override val xmlId: String,
        override val areaId: String,

        override val code: String,
        override val serviceName: String,
        override val domain: String,

        @ColorRes
        override val colorRes: Int,
        override val colorSelector: Int,

        @DrawableRes
        override val iconRes: Int,
        @DrawableRes
        override val imageRes: Int,

        @StringRes
        override val title: Int,
        @StringRes
        override val description: Int,

        @ColorRes
        override val textColor: Int,
        @ColorRes
        override val subtextColor: Int,

        @DrawableRes
        override val backgroundRes: Int
    ) : ShopService(
        id = id,
        xmlId = xmlId,
        areaId = areaId,

        code = code,
        serviceName = serviceName,
        domain = domain,

        colorRes = colorRes,
        colorSelector = colorSelector,
        iconRes = iconRes,
        imageRes = imageRes,

        title = title,
        description = description,

        textColor = textColor,
        subtextColor = subtextColor,
        backgroundRes = backgroundRes
    ) {

        /**
         * Presets Express with code EXPRESS_SERVICE_CODE and domain "express". It reuses Regular's
         * nav bar selector, red logo and red text colors, but has its own background color, image,
         * title, description and background drawable.
         */
        constructor(id: String, xmlId: String, areaId: String) : this(
            id = id,
            xmlId = xmlId,
            areaId = areaId,

            code = EXPRESS_SERVICE_CODE,
// DO NOT RENAME - used for comparing services
            serviceName = "Экспресс",
            domain = "express",

            colorRes = R.color.express_background,
            colorSelector = R.color.nav_bar_sysavik_color,
            iconRes = R.drawable.ic_logo_sysavik_red,
            imageRes = R.drawable.image_express,

            title = R.string.address_selector_service_express_title,
            description = R.string.service_express_description,

            textColor = R.color.text_red,
            subtextColor = R.color.subtext_red,
            backgroundRes = R.drawable.background_express
        )

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the fields in the same fifteen-position order that ExpressCreator reads: strings
         * first, then ints. Both sides must change together.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(xmlId)
            out.writeString(areaId)
            out.writeString(code)
            out.writeString(serviceName)
            out.writeString(domain)
            out.writeInt(colorRes)
            out.writeInt(colorSelector)
            out.writeInt(iconRes)
            out.writeInt(imageRes)
            out.writeInt(title)
            out.writeInt(description)
            out.writeInt(textColor)
            out.writeInt(subtextColor)
            out.writeInt(backgroundRes)
        }

        /**
         * Uses the prefix Express, so logs show the subtype even though the field list matches
         * every other subtype.
         */
        override fun toString(): String {
            return "Express(id=$id, xmlId=$xmlId, areaId=$areaId, code=$code, serviceName=$serviceName, domain=$domain, colorRes=$colorRes, colorSelector=$colorSelector, iconRes=$iconRes, imageRes=$imageRes, title=$title, description=$description, textColor=$textColor, subtextColor=$subtextColor, backgroundRes=$backgroundRes)"
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Express> = ExpressCreator()
        }

        /**
         * Restores the exact written values through the primary constructor, so a parcelled
         * Express keeps any non-preset values it was built with.
         */
        class ExpressCreator : Parcelable.Creator<Express> {

            override fun createFromParcel(parcel: Parcel): Express {
                return Express(
                    id = parcel.readString(),
                    xmlId = parcel.readString(),
                    areaId = parcel.readString(),

                    code = parcel.readString(),
                    serviceName = parcel.readString(),
                    domain = parcel.readString(),

                    colorRes = parcel.readInt(),
                    colorSelector = parcel.readInt(),
                    iconRes = parcel.readInt(),
                    imageRes = parcel.readInt(),

                    title = parcel.readInt(),
                    description = parcel.readInt(),

                    textColor = parcel.readInt(),
                    subtextColor = parcel.readInt(),
                    backgroundRes = parcel.readInt()
                )
            }

            /**
             * Returns a null-filled array of the given size for the framework to fill.
             */
            override fun newArray(size: Int): Array<Express?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Third subtype with the identical field list, parcel order and Creator pattern. Its presets
     * use master-specific resources for every visual field.
     */
    @SuppressLint("ParcelCreator")
    data class Master(
        override val id: String,
        override val xmlId: String,
        override val areaId: String,

        override val code: String,
        override val serviceName: String,
        override val domain: String,

        @ColorRes
        override val colorRes: Int,
        override val colorSelector: Int,

        @DrawableRes
        override val iconRes: Int,
        @DrawableRes
        override val imageRes: Int,

        @StringRes
        override val title: Int,
        @StringRes
        override val description: Int,

        @ColorRes
        override val textColor: Int,
        @ColorRes
        override val subtextColor: Int,

        @DrawableRes
        override val backgroundRes: Int
    ) : ShopService(
        id = id,
        xmlId = xmlId,
        areaId = areaId,

        code = code,
        serviceName = serviceName,
        domain = domain,

        colorRes = colorRes,
        colorSelector = colorSelector,
        iconRes = iconRes,
        imageRes = imageRes,

        title = title,
        description = description,

        textColor = textColor,
        subtextColor = subtextColor,
        backgroundRes = backgroundRes
    ) {
        /**
         * Unlike Regular and Express, Master presets its own nav bar selector, blue logo and
         * master text colors. It also sets code MASTER_SERVICE_CODE and domain "master", which are
         * equal strings.
         */
        constructor(
            id: String,
            xmlId: String,
            areaId: String
        ) : this(
            id = id,
            xmlId = xmlId,
            areaId = areaId,

            code = MASTER_SERVICE_CODE,
// DO NOT RENAME - used for comparing services
            serviceName = "Мастер",
            domain = "master",

            colorRes = R.color.master_background,
            colorSelector = R.color.nav_bar_master_color,
            iconRes = R.drawable.ic_logo_master_blue,
            imageRes = R.drawable.image_master,

            title = R.string.address_selector_service_master_title,
            description = R.string.service_master_description,

            textColor = R.color.text_master,
            subtextColor = R.color.subtext_master,
            backgroundRes = R.drawable.background_master
        )

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Same six-strings-then-nine-ints layout that MasterCreator reads. Keep the two in step
         * when fields change.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(xmlId)
            out.writeString(areaId)
            out.writeString(code)
            out.writeString(serviceName)
            out.writeString(domain)
            out.writeInt(colorRes)
            out.writeInt(colorSelector)
            out.writeInt(iconRes)
            out.writeInt(imageRes)
            out.writeInt(title)
            out.writeInt(description)
            out.writeInt(textColor)
            out.writeInt(subtextColor)
            out.writeInt(backgroundRes)
        }

        /**
         * Prints all fifteen properties under the name Master. Resource ids appear as integers.
         */
        override fun toString(): String {
            return "Master(id=$id, xmlId=$xmlId, areaId=$areaId, code=$code, serviceName=$serviceName, domain=$domain, colorRes=$colorRes, colorSelector=$colorSelector, iconRes=$iconRes, imageRes=$imageRes, title=$title, description=$description, textColor=$textColor, subtextColor=$subtextColor, backgroundRes=$backgroundRes)"
        }

        companion object {

            /**
             * Exposes CREATOR as a static field on Master so the Parcelable machinery can find it.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<Master> = MasterCreator()
        }

        class MasterCreator : Parcelable.Creator<Master> {

            /**
             * Each readString and readInt consumes the next value in the parcel. The argument
             * order here, not the parameter names, decides which field receives which value.
             */
            override fun createFromParcel(parcel: Parcel): Master {
                return Master(
                    id = parcel.readString(),
                    xmlId = parcel.readString(),
                    areaId = parcel.readString(),

                    code = parcel.readString(),
                    serviceName = parcel.readString(),
                    domain = parcel.readString(),

                    colorRes = parcel.readInt(),
                    colorSelector = parcel.readInt(),
                    iconRes = parcel.readInt(),
                    imageRes = parcel.readInt(),

                    title = parcel.readInt(),
                    description = parcel.readInt(),

                    textColor = parcel.readInt(),
                    subtextColor = parcel.readInt(),
                    backgroundRes = parcel.readInt()
                )
            }

            /**
             * Null-filled array of the requested size, used when the framework reads arrays of
             * Master.
             */
            override fun newArray(size: Int): Array<Master?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Fourth subtype, with the same structure and parcel contract as the others. The create
     * factory picks it for PHARMACY_SERVICE_CODE.
     */
    @SuppressLint("ParcelCreator")
    data class Pharmacy(
        override val id: String,
        override val xmlId: String,
        override val areaId: String,

        override val code: String,
        override val serviceName: String,
        override val domain: String,

        @ColorRes
        override val colorRes: Int,
        override val colorSelector: Int,

        @DrawableRes
        override val iconRes: Int,
        @DrawableRes
        override val imageRes: Int,

        @StringRes
        override val title: Int,
        @StringRes
        override val description: Int,

        @ColorRes
        override val textColor: Int,
        @ColorRes
        override val subtextColor: Int,

        @DrawableRes
        override val backgroundRes: Int
    ) : ShopService(
        id = id,
        xmlId = xmlId,
        areaId = areaId,

        code = code,
        serviceName = serviceName,
        domain = domain,

        colorRes = colorRes,
        colorSelector = colorSelector,
        iconRes = iconRes,
        imageRes = imageRes,

        title = title,
        description = description,

        textColor = textColor,
        subtextColor = subtextColor,
        backgroundRes = backgroundRes
    ) {

        /**
         * Presets code PHARMACY_SERVICE_CODE and domain "apteka" together with pharmacy-specific
         * color, nav bar selector, blue logo, image, text and background resources.
         */
        constructor(id: String, xmlId: String, areaId: String) : this(
            id = id,
            xmlId = xmlId,
            areaId = areaId,

            code = PHARMACY_SERVICE_CODE,
// DO NOT RENAME - used for comparing services
            serviceName = "Аптека",
            domain = "apteka",

            colorRes = R.color.pharmacy_background,
            colorSelector = R.color.nav_bar_pharmacy_color,
            iconRes = R.drawable.ic_logo_pharmacy_blue,
            imageRes = R.drawable.image_pharmacy,

            title = R.string.address_selector_service_pharmacy_title,
            description = R.string.service_pharmacy_description,

            textColor = R.color.text_pharmacy,
            subtextColor = R.color.subtext_pharmacy,
            backgroundRes = R.drawable.background_pharmacy
        )

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the fields in the order PharmacyCreator reads them. A field added here needs a
         * matching read at the same position.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(xmlId)
            out.writeString(areaId)
            out.writeString(code)
            out.writeString(serviceName)
            out.writeString(domain)
            out.writeInt(colorRes)
            out.writeInt(colorSelector)
            out.writeInt(iconRes)
            out.writeInt(imageRes)
            out.writeInt(title)
            out.writeInt(description)
            out.writeInt(textColor)
            out.writeInt(subtextColor)
            out.writeInt(backgroundRes)
        }

        /**
         * Prints all fifteen properties under the name Pharmacy.
         */
        override fun toString(): String {
            return "Pharmacy(id=$id, xmlId=$xmlId, areaId=$areaId, code=$code, serviceName=$serviceName, domain=$domain, colorRes=$colorRes, colorSelector=$colorSelector, iconRes=$iconRes, imageRes=$imageRes, title=$title, description=$description, textColor=$textColor, subtextColor=$subtextColor, backgroundRes=$backgroundRes)"
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Pharmacy> = PharmacyCreator()
        }

        class PharmacyCreator : Parcelable.Creator<Pharmacy> {

            /**
             * Restores a Pharmacy from the parcel through the primary constructor, keeping the
             * written values rather than the presets.
             */
            override fun createFromParcel(parcel: Parcel): Pharmacy {
                return Pharmacy(
                    id = parcel.readString(),
                    xmlId = parcel.readString(),
                    areaId = parcel.readString(),

                    code = parcel.readString(),
                    serviceName = parcel.readString(),
                    domain = parcel.readString(),

                    colorRes = parcel.readInt(),
                    colorSelector = parcel.readInt(),
                    iconRes = parcel.readInt(),
                    imageRes = parcel.readInt(),

                    title = parcel.readInt(),
                    description = parcel.readInt(),

                    textColor = parcel.readInt(),
                    subtextColor = parcel.readInt(),
                    backgroundRes = parcel.readInt()
                )
            }

            /**
             * Null-filled array of the requested size for arrays of Pharmacy.
             */
            override fun newArray(size: Int): Array<Pharmacy?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Fifth subtype, with the same structure and parcel contract. The create factory picks it for
     * COSMETIC_SERVICE_CODE.
     */
    @SuppressLint("ParcelCreator")
    data class Cosmetic(
        override val id: String,
        override val xmlId: String,
        override val areaId: String,

        override val code: String,
        override val serviceName: String,
        override val domain: String,

        @ColorRes
        override val colorRes: Int,
        override val colorSelector: Int,

        @DrawableRes
        override val iconRes: Int,
        @DrawableRes
        override val imageRes: Int,

        @StringRes
        override val title: Int,
        @StringRes
        override val description: Int,

        @ColorRes
        override val textColor: Int,
        @ColorRes
        override val subtextColor: Int,

        @DrawableRes
        override val backgroundRes: Int
    ) : ShopService(
        id = id,
        xmlId = xmlId,
        areaId = areaId,

        code = code,
        serviceName = serviceName,
        domain = domain,

        colorRes = colorRes,
        colorSelector = colorSelector,
        iconRes = iconRes,
        imageRes = imageRes,

        title = title,
        description = description,

        textColor = textColor,
        subtextColor = subtextColor,
        backgroundRes = backgroundRes
    ) {

        /**
         * Presets code COSMETIC_SERVICE_CODE and domain "cosmetic" together with cosmetic-specific
         * colors, nav bar selector, pink logo, image, strings and background drawable.
         */
        constructor(id: String, xmlId: String, areaId: String) : this(
            id = id,
            xmlId = xmlId,
            areaId = areaId,

            code = COSMETIC_SERVICE_CODE,
// DO NOT RENAME - used for comparing services
            serviceName = "Косметик",
            domain = "cosmetic",

            colorRes = R.color.cosmetic_background,
            colorSelector = R.color.nav_bar_cosmetic_color,
            iconRes = R.drawable.ic_logo_cosmetic_pink,
            imageRes = R.drawable.image_cosmetic,

            title = R.string.address_selector_service_cosmetic_title,
            description = R.string.service_cosmetic_description,

            textColor = R.color.text_cosmetic,
            subtextColor = R.color.subtext_cosmetic,
            backgroundRes = R.drawable.background_cosmetic
        )

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the fields in the order CosmeticCreator reads them: six strings, then nine ints.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(xmlId)
            out.writeString(areaId)
            out.writeString(code)
            out.writeString(serviceName)
            out.writeString(domain)
            out.writeInt(colorRes)
            out.writeInt(colorSelector)
            out.writeInt(iconRes)
            out.writeInt(imageRes)
            out.writeInt(title)
            out.writeInt(description)
            out.writeInt(textColor)
            out.writeInt(subtextColor)
            out.writeInt(backgroundRes)
        }

        /**
         * Prints all fifteen properties under the name Cosmetic.
         */
        override fun toString(): String {
            return "Cosmetic(id=$id, xmlId=$xmlId, areaId=$areaId, code=$code, serviceName=$serviceName, domain=$domain, colorRes=$colorRes, colorSelector=$colorSelector, iconRes=$iconRes, imageRes=$imageRes, title=$title, description=$description, textColor=$textColor, subtextColor=$subtextColor, backgroundRes=$backgroundRes)"
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Cosmetic> = CosmeticCreator()
        }

        class CosmeticCreator : Parcelable.Creator<Cosmetic> {

            /**
             * Reads six strings and then nine ints in writeToParcel's order, and builds the result
             * through the primary constructor.
             */
            override fun createFromParcel(parcel: Parcel): Cosmetic {
                return Cosmetic(
                    id = parcel.readString(),
                    xmlId = parcel.readString(),
                    areaId = parcel.readString(),

                    code = parcel.readString(),
                    serviceName = parcel.readString(),
                    domain = parcel.readString(),

                    colorRes = parcel.readInt(),
                    colorSelector = parcel.readInt(),
                    iconRes = parcel.readInt(),
                    imageRes = parcel.readInt(),

                    title = parcel.readInt(),
                    description = parcel.readInt(),

                    textColor = parcel.readInt(),
                    subtextColor = parcel.readInt(),
                    backgroundRes = parcel.readInt()
                )
            }

            /**
             * Null-filled array of the requested size for arrays of Cosmetic.
             */
            override fun newArray(size: Int): Array<Cosmetic?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds the factory and the five code constants. Because the constants are compile-time
     * strings, the when in create compares them by plain string equality.
     */
    companion object {
        /**
         * Factory function
         *
         * param code       Service code used for choosing the right service
         * @return [ShopService]
         */
        fun create(code: String, id: String, xmlId: String, areaId: String): ShopService {
            // Matches code exactly and case-sensitively against the five distinct constants, so at
            // most one branch can apply. For example, create("apteka", "7", "x7", "a1") returns a
            // Pharmacy with id "7", xmlId "x7", areaId "a1", code "apteka" and the pharmacy
            // presets. Inputs such as "Apteka" or an empty code fall through to the else branch.
            return when (code) {
                PHARMACY_SERVICE_CODE -> Pharmacy(
                    id = id,
                    xmlId = xmlId,
                    areaId = areaId
                )
                EXPRESS_SERVICE_CODE -> Express(
                    id = id,
                    xmlId = xmlId,
                    areaId = areaId
                )
                MASTER_SERVICE_CODE -> Master(
                    id = id,
                    xmlId = xmlId,
                    areaId = areaId
                )
                COSMETIC_SERVICE_CODE -> Cosmetic(
                    id = id,
                    xmlId = xmlId,
                    areaId = areaId
                )
                REGULAR_SERVICE_CODE -> Regular(
                    id = id,
                    xmlId = xmlId,
                    areaId = areaId
                )
                else -> {
                    // error throws IllegalStateException with this message, so an unknown code
                    // stops the caller with an exception instead of returning a default service.
                    error("Service code not found")
                }
            }
        }

        /**
         * Each code string equals the domain preset of its own subtype; for example,
         * REGULAR_SERVICE_CODE and Regular's domain are both "dostavka". The factory keys on these
         * values, and each preset constructor stores them in code.
         */
        const val REGULAR_SERVICE_CODE = "dostavka"
        const val COSMETIC_SERVICE_CODE = "cosmetic"
        const val PHARMACY_SERVICE_CODE = "apteka"
        const val EXPRESS_SERVICE_CODE = "express"
        const val MASTER_SERVICE_CODE = "master"
    }

}
