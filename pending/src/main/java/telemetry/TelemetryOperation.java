/*
 * Remote call that pushes one TelemetryData to a connected telemetry service and then completes
 * the caller's result with null.
 */
package telemetry;

import android.os.RemoteException;

import app.api.Api;
import apicall.RemoteCall;

import com.google.android.gms.common.internal.TelemetryData;

import tasks.ResultSource;

public final class TelemetryOperation implements RemoteCall {
    public final TelemetryData data;

    public TelemetryOperation(TelemetryData telemetryData) {
        this.data = telemetryData;
    }

    @Override
    public final void accept(Api.ApiClient client, Object completion) throws RemoteException {
        TelemetryData data = this.data;
        // The client must be a TelemetryServiceClient and the completion a ResultSource, or these
        // casts throw ClassCastException.
        com.google.android.gms.common.internal.b_2 baseClient = (TelemetryServiceClient) client;
        ResultSource completionSource = (ResultSource) completion;
        ((TelemetryServiceProxy) baseClient.B()).writeData(data);
        // Completion happens only after writeData returns; a RemoteException from it skips this
        // line and propagates out of accept.
        completionSource.complete(null);
    }
}
