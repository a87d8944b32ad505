/*
 * Reconstructs a ConnectionTelemetryConfiguration from a parcel by walking tagged fields until the
 * object's end offset. The fields are a nested RootTelemetryConfiguration, two booleans, an int
 * array, an int and another int array, and unknown ids are skipped. Fields absent from the parcel
 * stay null, false or 0.
 */
package app.playservices;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;

public final class ConnectionTelemetryConfigurationCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        RootTelemetryConfiguration rootTelemetryConfiguration = null;
        boolean field2 = false;
        boolean field3 = false;
        int[] field4 = null;
        int[] field6 = null;
        int field5 = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each header select the case. Ids outside 1 to 6 fall to default,
            // so data from a writer with extra fields still parses.
            switch ((char) header) {
                case 1:
                    // Field 1 is decoded by handing the parcel to
                    // RootTelemetryConfiguration.CREATOR, which reads the nested object in place.
                    rootTelemetryConfiguration = ParcelReader.readParcelable(parcel, header, RootTelemetryConfiguration.CREATOR);
                    break;
                case 2:
                    field2 = ParcelReader.readBooleanField(parcel, header);
                    break;
                case 3:
                    field3 = ParcelReader.readBooleanField(parcel, header);
                    break;
                case 4:
                    field4 = ParcelReader.createIntArray(parcel, header);
                    break;
                case 5:
                    field5 = ParcelReader.readIntField(parcel, header);
                    break;
                case 6:
                    field6 = ParcelReader.createIntArray(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.finishObject(parcel, end);
        // The arguments follow field ids 1 to 6, even though the locals are declared out of that
        // order.
        return new ConnectionTelemetryConfiguration(rootTelemetryConfiguration, field2, field3, field4, field5, field6);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ConnectionTelemetryConfiguration[i];
    }
}
