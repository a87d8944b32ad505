/*
 * Models parcelable user-facing messages: an abstract base exposes an overridable message, and two
 * data subclasses each fix their own text while carrying a service message and error code. Each
 * subclass writes those two strings to a Parcel and rebuilds itself through its CREATOR, reading
 * them back in the same order.
 */
package ru.sysavik.client.entity

import android.os.Parcel
import android.os.Parcelable

abstract class SharedViewModelMessage : Parcelable {
    open val message: String = ""

    data class UnknownErrorMessage(private val serviceMessage: String, private val errorCode: String) :
        SharedViewModelMessage() {
        /**
         * The text is constant for each type, so it is never parcelled; a rebuilt instance shows
         * the same text.
         */
        override val message = "Неизвестная ошибка"

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Order matters: createFromParcel reads positionally, so swapping these writes would
            // swap the two values.
            out.writeString(serviceMessage)
            out.writeString(errorCode)
        }

        companion object {
            @JvmField
            @Suppress("UNUSED")
            val CREATOR: Parcelable.Creator<UnknownErrorMessage> = object :
                Parcelable.Creator<UnknownErrorMessage> {
                override fun createFromParcel(parcel: Parcel): UnknownErrorMessage =
                    with(parcel) {
                        UnknownErrorMessage(
                            readString()!!, readString()!!
                        )
                    }

                override fun newArray(size: Int): Array<UnknownErrorMessage?> = arrayOfNulls(size)
            }
        }
    }

    data class YandexErrorMessage(private val serviceMessage: String, private val errorCode: String) :
        SharedViewModelMessage() {
        /**
         * This has the same parcel layout as UnknownErrorMessage; only this fixed text differs.
         */
        override val message = "Сервис временно недоступен для данного адреса"

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(serviceMessage)
            out.writeString(errorCode)
        }

        companion object {
            @JvmField
            @Suppress("UNUSED")
            val CREATOR: Parcelable.Creator<YandexErrorMessage> = object :
                Parcelable.Creator<YandexErrorMessage> {
                override fun createFromParcel(parcel: Parcel): YandexErrorMessage =
                    with(parcel) {
                        YandexErrorMessage(
                            readString()!!, readString()!!
                        )
                    }

                override fun newArray(size: Int): Array<YandexErrorMessage?> = arrayOfNulls(size)
            }
        }
    }
}
