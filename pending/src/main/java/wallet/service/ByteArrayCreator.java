package wallet.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.wallet.zzi;

/**
 * A {@link android.os.Parcelable.Creator} for creating a {@link zzi} object from a Parcel.
 *
 */
public final class ByteArrayCreator implements Parcelable.Creator {
  /**
   * Creates a zzi object from a Parcel.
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
    return new zzi(bytes);
  }
  /**
   * Creates a zzi array of the given size.
   */
  @Override
  public final Object[] newArray(int length) {
    return new zzi[length];
  }
}
