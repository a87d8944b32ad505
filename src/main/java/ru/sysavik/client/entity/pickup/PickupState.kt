/*
 * Describes whether a delivery type is available: unavailable, working as needed, switched off by
 * a crash, or switched off by time, each with an optional WorkTime. All four subclasses use the
 * same parcel layout. First comes an int flag, 0 for a missing work time and 1 otherwise. The
 * WorkTime's own data follows only when the flag is not 0.
 */
package ru.sysavik.client.entity.pickup

import android.os.Parcel
import android.os.Parcelable
import ru.sysavik.client.entity.WorkTime

/**
 * Доступность типа доставки заказа.
 */
sealed class PickupState(open val workTime: WorkTime?) : Parcelable {
	/**
	 * workTime defaults to null, so a state can be created without a schedule.
	 */
	data class Unavailable(override val workTime: WorkTime? = null) : PickupState(workTime) {
		companion object CREATOR : Parcelable.Creator<Unavailable> {
			override fun createFromParcel(parcel: Parcel) = Unavailable(
				workTime = when (parcel.readInt()) {
					// Only 0 means null; any other flag value makes the WorkTime block be read.
					// This must mirror writeToParcel, or later reads on the same parcel go out of
					// step.
					0 -> null
					else -> WorkTime.CREATOR.createFromParcel(parcel)
				}
			)

			override fun newArray(size: Int) = arrayOfNulls<Unavailable?>(size)
		}

		override fun describeContents(): Int = 0

		override fun writeToParcel(dest: Parcel, flags: Int) {
			// The flag must come before the WorkTime so that createFromParcel knows whether to
			// read it. A null work time writes a single int 0, while a set one writes 1 followed
			// by its fields.
			if (workTime == null) {
				dest.writeInt(0)
			} else {
				dest.writeInt(1)
				workTime.writeToParcel(dest, flags)
			}
		}
	}

	/**
	 * Uses the same flag-then-WorkTime parcel layout as Unavailable.
	 */
	data class WorkAsNeeded(override val workTime: WorkTime? = null) : PickupState(workTime) {
		companion object CREATOR : Parcelable.Creator<WorkAsNeeded> {
			override fun createFromParcel(parcel: Parcel) = WorkAsNeeded(
				workTime = when (parcel.readInt()) {
					0 -> null
					else -> WorkTime.CREATOR.createFromParcel(parcel)
				}
			)

			override fun newArray(size: Int) = arrayOfNulls<WorkAsNeeded?>(size)
		}

		override fun describeContents(): Int = 0

		override fun writeToParcel(dest: Parcel, flags: Int) {
			if (workTime == null) {
				dest.writeInt(0)
			} else {
				dest.writeInt(1)
				workTime.writeToParcel(dest, flags)
			}
		}
	}

	/**
	 * Uses the same flag-then-WorkTime parcel layout as Unavailable.
	 */
	data class OffByCrash(override val workTime: WorkTime? = null) : PickupState(workTime) {
		companion object CREATOR : Parcelable.Creator<OffByCrash> {
			override fun createFromParcel(parcel: Parcel) = OffByCrash(
				workTime = when (parcel.readInt()) {
					0 -> null
					else -> WorkTime.CREATOR.createFromParcel(parcel)
				}
			)

			override fun newArray(size: Int) = arrayOfNulls<OffByCrash?>(size)
		}

		override fun describeContents(): Int = 0

		override fun writeToParcel(dest: Parcel, flags: Int) {
			if (workTime == null) {
				dest.writeInt(0)
			} else {
				dest.writeInt(1)
				workTime.writeToParcel(dest, flags)
			}
		}
	}

	/**
	 * Uses the same flag-then-WorkTime parcel layout as Unavailable.
	 */
	data class OffByTime(override val workTime: WorkTime? = null) : PickupState(workTime) {
		companion object CREATOR : Parcelable.Creator<OffByTime> {
			override fun createFromParcel(parcel: Parcel) = OffByTime(
				workTime = when (parcel.readInt()) {
					0 -> null
					else -> WorkTime.CREATOR.createFromParcel(parcel)
				}
			)

			override fun newArray(size: Int) = arrayOfNulls<OffByTime?>(size)
		}

		override fun describeContents(): Int = 0

		override fun writeToParcel(dest: Parcel, flags: Int) {
			if (workTime == null) {
				dest.writeInt(0)
			} else {
				dest.writeInt(1)
				workTime.writeToParcel(dest, flags)
			}
		}
	}
}
