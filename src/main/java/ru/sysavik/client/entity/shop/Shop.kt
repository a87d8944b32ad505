/*
 * Holds a shop's identity, address parts, opening and delivery hours and delivery limits as one
 * immutable value. Its parcel form is a flat sequence with no field names. Booleans travel as
 * ints, nested coordinates and service are embedded, and nullable numbers carry a presence flag.
 * Any field added, removed or reordered must be changed identically in both the writer and the
 * reader.
 */
package ru.sysavik.client.entity.shop

import android.os.Parcelable.Creator
import android.os.Parcel
import android.os.Parcelable
import ru.sysavik.client.entity.service.ShopService

/**
 * A shop as the app keeps it: the service it belongs to ([serviceCode]), where it is, its hours,
 * delivery limits and promised delivery time in minutes. Parcelled by hand; CREATOR reads the
 * fields back in the order writeToParcel writes them.
 */
data class Shop(
    val id: String,
    val externalId: Long,
    val name: String,
    val xmlId: String,
    val serviceCode: ShopService,
    val isActive: Boolean,
    val isPickup: Boolean,
    val isDelivery: Boolean,
    val isRoundClock: Boolean,
    val opening: String?,
    val closing: String?,
    val phone: String,
    val coordinates: Coordinates,
    val email: String?,
    val storeFormat: String?,
    val formattedAddress: String,
    val subjectRegion: String?,
    val district: String?,
    val region: String?,
    val filial: String?,
    val okrug: String?,
    val index: String?,
    val city: String?,
    val settlement: String?,
    val street: String?,
    val house: String?,
    val korpus: String?,
    val room: String?,
    val createdAt: String,
    val updatedAt: String,
    val deletedAt: String?,
    val areaId: String,
    val deliveryWorkFrom: String?,
    val deliveryWorkTill: String?,
    val deliveryLimitWeight: Double?,
    val deliveryLimitVolume: Double,
    val deliveryType: String,
    val imVersion: String?,
    val promisedDeliveryTimeMinutes: Long,
    val additionalPromisedDeliveryTimeMinutes: Long?,
    val isHideAssemblyStrategy: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeLong(externalId)
        dest.writeString(name)
        dest.writeString(xmlId)
        // writeParcelable records the class name before the contents, which is why
        // createFromParcel passes ShopService's class loader to resolve it.
        dest.writeParcelable(serviceCode, flags)
        // Booleans go as ints. True writes 1 and false writes 0, and the reader treats any nonzero
        // int as true.
        dest.writeInt(if (isActive) 1 else 0)
        dest.writeInt(if (isPickup) 1 else 0)
        dest.writeInt(if (isDelivery) 1 else 0)
        dest.writeInt(if (isRoundClock) 1 else 0)
        // writeString accepts null and readString returns it, so nullable strings need no presence
        // flag, unlike the nullable numbers further down.
        dest.writeString(opening)
        dest.writeString(closing)
        dest.writeString(phone)
        // Coordinates writes its own fields inline, with no class name or null marker, so the
        // reader calls Coordinates.CREATOR directly at this same position.
        coordinates.writeToParcel(dest, flags)
        dest.writeString(email)
        dest.writeString(storeFormat)
        dest.writeString(formattedAddress)
        dest.writeString(subjectRegion)
        dest.writeString(district)
        dest.writeString(region)
        dest.writeString(filial)
        dest.writeString(okrug)
        dest.writeString(index)
        dest.writeString(city)
        dest.writeString(settlement)
        dest.writeString(street)
        dest.writeString(house)
        dest.writeString(korpus)
        dest.writeString(room)
        dest.writeString(createdAt)
        dest.writeString(updatedAt)
        dest.writeString(deletedAt)
        dest.writeString(areaId)
        dest.writeString(deliveryWorkFrom)
        dest.writeString(deliveryWorkTill)
        // Flag, then value: a null weight writes only 0, while a weight of 12.5 writes 1 and then
        // 12.5. The reader takes the double only after a nonzero flag, which keeps later fields
        // aligned.
        dest.writeInt(if (deliveryLimitWeight == null) 0 else 1)
        deliveryLimitWeight?.let { dest.writeDouble(it) }
        dest.writeDouble(deliveryLimitVolume)
        dest.writeString(deliveryType)
        dest.writeString(imVersion)
        dest.writeLong(promisedDeliveryTimeMinutes)
        // Same flag-then-value scheme as the weight: 15 extra minutes write 1 and then 15L, and
        // null writes only 0.
        dest.writeInt(if (additionalPromisedDeliveryTimeMinutes == null) 0 else 1)
        additionalPromisedDeliveryTimeMinutes?.let { dest.writeLong(it) }
        dest.writeInt(if (isHideAssemblyStrategy) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Creator<Shop> = object : Creator<Shop> {
            override fun createFromParcel(source: Parcel): Shop {
                // Arguments are positional and follow the constructor order. Non-null fields are
                // forced with !!, so a parcel holding null where a non-null string belongs throws
                // instead of building a Shop.
                return Shop(
                    source.readString()!!,
                    source.readLong(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readParcelable(ShopService::class.java.classLoader)!!,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readString(),
                    source.readString(),
                    source.readString()!!,
                    Coordinates.CREATOR.createFromParcel(source),
                    source.readString(),
                    source.readString(),
                    source.readString()!!,
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString(),
                    source.readString()!!,
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readDouble(),
                    source.readDouble(),
                    source.readString()!!,
                    source.readString(),
                    source.readLong(),
                    if (source.readInt() == 0) null else source.readLong(),
                    source.readInt() != 0
                )
            }

            // Part of the Creator contract for typed arrays; every entry starts as null.
            override fun newArray(size: Int): Array<Shop?> {
                return arrayOfNulls(size)
            }
        }
    }
}
