package wallet.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.wallet.zzk;

/**
 * A {@link android.os.Parcelable.Creator} for creating a {@link zzk} object from a Parcel.
 *
 */
public final class ByteArrayWrapperCreator implements Parcelable.Creator {
  /**
   * Creates a zzk object from a Parcel.
   */
  @Override
  public final Object createFromParcel(Parcel parcel) {
    byte[] bytes = null;

    int parcelLocation = b6.a_2.B(parcel);
    while (parcel.dataPosition() < parcelLocation) {
      int parcelHeader = parcel.readInt();
      if ((char) parcelHeader != '\u0002') {
        b6.a_2.A(parcel, parcelHeader);
      } else {
        bytes = b6.a_2.c(parcel, parcelHeader);
      }
    }
    b6.a_2.l(parcel, parcelLocation);
    return new zzk(bytes);
  }

  /**
   * Creates a zzk array of the given size.
   */
  @Override
  public final Object[] newArray(int length) {
    return new zzk[length];
  }
}
