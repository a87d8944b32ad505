/*
 * Binder-backed client for the telemetry service. Its overrides give the base class the service
 * interface name, the start action, the feature list and the logging options as a Bundle. t turns
 * a connected IBinder into a TelemetryServiceProxy.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import app.playservices.ClientSettings;
import app.playservices.LoggingOptions;

import apicall.ConnectionCallbacks;
import apicall.ConnectionFailedListener;

import gmsbase.Features;

public final class TelemetryServiceClient extends com.google.android.gms.common.internal.c_2 {
    /**
     * Despite its name, this holds the LoggingOptions passed as options; the ClientSettings go to
     * the superclass.
     */
    private final LoggingOptions clientSettings;

    public TelemetryServiceClient(
            Context context,
            Looper looper, ClientSettings clientSettings,
            LoggingOptions options,
            ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener
    ) {
        super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
        this.clientSettings = options;
    }

    @Override
    protected final IInterface t(final IBinder binder) {
        TelemetryServiceProxy proxy;
        if (binder == null) {
            proxy = null;
        } else {
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            // When the binder lives in this process and already registered a TelemetryServiceProxy
            // under the descriptor, that object is reused; otherwise a new proxy wraps the binder.
            if (queryLocalInterface instanceof TelemetryServiceProxy) {
                proxy = (TelemetryServiceProxy) queryLocalInterface;
            } else {
                proxy = new TelemetryServiceProxy(binder);
            }
        }
        return proxy;
    }

    @Override
    public final Feature[] v() {
        // Returns the shared CLIENT_FEATURES array itself, not a copy.
        return Features.CLIENT_FEATURES;
    }

    @Override
    protected final Bundle z() {
        // The stored options are converted afresh on each call.
        return clientSettings.toBundle();
    }

    @Override
    protected final String C() {
        // This name must match the descriptor queried in t and the one TelemetryServiceProxy
        // passes to its base, or the local lookup and the remote interface disagree.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String D() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final boolean F() {
        return true;
    }

    @Override
    public final int n() {
        return 203400000;
    }
}
