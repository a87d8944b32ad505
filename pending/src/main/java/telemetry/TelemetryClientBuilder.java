/*
 * Creates the connection object for the telemetry Api. The caller supplies context, looper,
 * settings and callbacks, and buildClient returns a TelemetryServiceClient that carries them.
 */
package telemetry;

import android.content.Context;
import android.os.Looper;

import app.api.Api;
import app.playservices.ClientSettings;
import app.playservices.LoggingOptions;

import apicall.ConnectionCallbacks;
import apicall.ConnectionFailedListener;

final class TelemetryClientBuilder extends Api.ClientBuilder {
    @Override
    public final Api.ApiClient buildClient(final Context context, final Looper looper, final ClientSettings clientSettings, final Object options, final ConnectionCallbacks connectionCallbacks, final ConnectionFailedListener connectionFailedListener) {
        // The options object must be LoggingOptions; any other type throws ClassCastException
        // here.
        final LoggingOptions loggingOptions = (LoggingOptions) options;

        return new TelemetryServiceClient(context, looper, clientSettings, loggingOptions, connectionCallbacks, connectionFailedListener);
    }
}
