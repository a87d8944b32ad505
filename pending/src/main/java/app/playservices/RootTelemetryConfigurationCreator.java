/*
 * Reads a RootTelemetryConfiguration from a parcel, field by field up to the end offset: ids 1, 4
 * and 5 are ints, 2 and 3 are booleans, and any other id is skipped. Fields missing from the
 * parcel keep 0 or false.
 */
package app.playservices;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

import com.google.android.gms.common.internal.RootTelemetryConfiguration;

public final class RootTelemetryConfigurationCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        int field1 = 0;
        int field4 = 0;
        boolean field2 = false;
        boolean field3 = false;
        int field5 = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Only the low 16 bits of the header form the id, but the full header is still passed
            // to each read call.
            int fieldId = (char) header;
            if (fieldId == 1) {
                field1 = ParcelReader.readIntField(parcel, header);
            } else if (fieldId == 2) {
                field2 = ParcelReader.readBooleanField(parcel, header);
            } else if (fieldId == 3) {
                field3 = ParcelReader.readBooleanField(parcel, header);
            } else if (fieldId == 4) {
                field4 = ParcelReader.readIntField(parcel, header);
            } else if (fieldId != 5) {
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                field5 = ParcelReader.readIntField(parcel, header);
            }
        }
        ParcelReader.finishObject(parcel, end);
        // The constructor takes the fields in id order 1 to 5.
        return new RootTelemetryConfiguration(field1, field2, field3, field4, field5);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new RootTelemetryConfiguration[i];
    }
}
