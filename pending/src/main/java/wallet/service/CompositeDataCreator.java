package wallet.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

import com.google.android.gms.internal.wallet.zzo;

/**
 * A {@link android.os.Parcelable.Creator} for creating a {@link zzo} object from a Parcel.
 *
 */
public final class CompositeDataCreator implements Parcelable.Creator {
  /**
   * Creates a zzo object from a Parcel.
   */
  @Override
  public final Object createFromParcel(Parcel parcel) {
    String[] simpleDataKeys = null;
    int[] simpleInterfaceTypes = null;
    RemoteViews compositeView = null;
    byte[] compositeData = null;

    int parcelLocation = b6.a_2.B(parcel);
    while (parcel.dataPosition() < parcelLocation) {
      int parcelHeader = parcel.readInt();
      switch ((char) parcelHeader) {
        case '\u0001':
          simpleDataKeys = b6.a_2.h(parcel, parcelHeader);
          break;
        case '\u0002':
          simpleInterfaceTypes = b6.a_2.d(parcel, parcelHeader);
          break;
        case '\u0003':
          compositeView = b6.a_2.f(parcel, parcelHeader, RemoteViews.CREATOR);
          break;
        case '\u0004':
          compositeData = b6.a_2.c(parcel, parcelHeader);
          break;
        default:
          b6.a_2.A(parcel, parcelHeader);
      }
    }
    b6.a_2.l(parcel, parcelLocation);
    return new zzo(simpleDataKeys, simpleInterfaceTypes, compositeView, compositeData);
  }
  /**
   * Creates a zzo array of the given size.
   */
  @Override
  public final Object[] newArray(int size) {
    return new zzo[size];
  }
}
