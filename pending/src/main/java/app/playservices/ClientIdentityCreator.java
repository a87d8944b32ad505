/*
 * Rebuilds a ClientIdentity from a parcel by reading tagged fields until the object's end offset:
 * field 1 is an int, field 2 a string, and other fields are skipped.
 */
package app.playservices;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

import com.google.android.gms.common.internal.ClientIdentity;

public final class ClientIdentityCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        // Absent fields keep these defaults.
        int field1 = 0;
        String field2 = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps only the low 16 bits as the field id. For example, header
            // 0x00080002 yields 2, the string field.
            int fieldId = (char) header;
            if (fieldId == 1) {
                field1 = ParcelReader.readIntField(parcel, header);
            } else if (fieldId != 2) {
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                field2 = ParcelReader.readString(parcel, header);
            }
        }
        ParcelReader.finishObject(parcel, end);
        return new ClientIdentity(field1, field2);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ClientIdentity[i];
    }
}
