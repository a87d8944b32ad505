/*
 * Bundles a list of shops with an optional web view URL and flattens them into a Parcel. The
 * Parcel holds a count, then each shop written by its own writeToParcel, then the URL, and CREATOR
 * reads them back in that order.
 */
package ru.sysavik.client.entity.shop

import android.os.Parcelable.Creator
import android.os.Parcel
import android.os.Parcelable

data class ShopData(
    val shops: List<Shop>,
    val webviewUrl: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(shops.size)
        for (shop: Shop in shops) {
            shop.writeToParcel(dest, flags)
        }
        dest.writeString(webviewUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Creator<ShopData> = object : Creator<ShopData> {
            override fun createFromParcel(source: Parcel): ShopData {
                // The count written first tells how many shop records follow. With a count of 0
                // the loop is skipped and the URL is read straight away.
                var shopsCount = source.readInt()
                var shops: ArrayList<Shop> = ArrayList()
                for (i in 0 until shopsCount) {
                    shops.add(i, Shop.CREATOR.createFromParcel(source))
                }
                return ShopData(shops, source.readString())
            }

            override fun newArray(size: Int): Array<ShopData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
