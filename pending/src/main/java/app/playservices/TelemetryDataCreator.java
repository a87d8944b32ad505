/*
 * Builds TelemetryData from a parcel by scanning tagged fields to the object's end offset: id 1 is
 * an int, id 2 a typed list of MethodInvocation, and anything else is skipped.
 */
package app.playservices;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.TelemetryData;

import java.util.ArrayList;

public final class TelemetryDataCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        int field1 = 0;
        ArrayList field2 = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast takes the low 16 bits, so header 0x00140001 is field 1.
            int fieldId = (char) header;
            if (fieldId == 1) {
                field1 = ParcelReader.readIntField(parcel, header);
            } else if (fieldId != 2) {
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                // Each list element is decoded by MethodInvocation.CREATOR. If field 2 never
                // appears, the list stays null rather than empty.
                field2 = ParcelReader.createTypedArrayList(parcel, header, MethodInvocation.CREATOR);
            }
        }
        ParcelReader.finishObject(parcel, end);
        return new TelemetryData(field1, field2);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new TelemetryData[i];
    }
}
