package app.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;

/**
 * A {@link android.os.Parcelable.Creator} for creating a {@link Feature} object from a Parcel.
 *
 */
public final class FeatureCreator implements Parcelable.Creator {
  /**
   * Creates a Feature object from a Parcel.
   */
  @Override
  public final Object createFromParcel(Parcel parcel) {
    String name = null;
    int version = 0;
    long versionCode = -1;

    int parcelLocation = b6.a_2.B(parcel);
    while (parcel.dataPosition() < parcelLocation) {
      int parcelHeader = parcel.readInt();
      switch ((char) parcelHeader) {
        case '\u0001':
          name = b6.a_2.g(parcel, parcelHeader);
          break;
        case '\u0002':
          version = b6.a_2.u(parcel, parcelHeader);
          break;
        case '\u0003':
          versionCode = b6.a_2.w(parcel, parcelHeader);
          break;
        default:
          b6.a_2.A(parcel, parcelHeader);
      }
    }
    b6.a_2.l(parcel, parcelLocation);
    return new Feature(name, version, versionCode);
  }
  /**
   * Creates a Feature array of the given size.
   */
  @Override
  public final Object[] newArray(int size) {
    return new Feature[size];
  }
}
