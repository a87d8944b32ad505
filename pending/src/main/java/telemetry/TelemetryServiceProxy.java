/*
 * Writes TelemetryData calls to the telemetry service over a binder, using the base proxy's
 * newData and send under the IClientTelemetryService descriptor.
 */
package telemetry;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

import gmsbase.BaseProxy;

public final class TelemetryServiceProxy extends BaseProxy {
    TelemetryServiceProxy(
            IBinder binder) {
        super("com.google.android.gms.common.internal.service.IClientTelemetryService", binder);
    }

    public final void writeData(TelemetryData telemetryData) throws RemoteException {
        Parcel parcel = newData();
        // A leading 0 or 1 flag tells the reader whether a TelemetryData parcel follows, which
        // lets null be sent.
        if (telemetryData == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            telemetryData.writeToParcel(parcel, 0);
        }
        send(parcel);
    }
}
