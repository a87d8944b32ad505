/*
 * Client for sending TelemetryData to the telemetry service. A static block builds one Api
 * descriptor, named "ClientTelemetry.API", from a TelemetryClientBuilder and a fresh client key.
 * Every instance passes that Api to the ServiceApi base. sendTelemetry wraps the data in a
 * TelemetryOperation and executes it as a remote call.
 */
package telemetry;

import android.content.Context;

import app.api.Api;
import app.api.ServiceApi;
import app.playservices.LoggingOptions;

import apicall.ApiCall;

import com.google.android.gms.common.internal.TelemetryData;

import gmsbase.Features;

import tasks.AsyncResult;

public final class TelemetryClient extends ServiceApi {
    public static final int defaultFlags;

    private static final Api API;

    public TelemetryClient(Context context) {
        super(context, API, LoggingOptions.DEFAULT, ServiceApi.Settings.DEFAULT);
    }

    public final AsyncResult<Void> sendTelemetry(final TelemetryData data) {
        final ApiCall.Builder builder = ApiCall.builder();
        builder.setFeatures(Features.CALL_FEATURES);
        builder.setAutoResolve(false);
        builder.setRemoteCall(new TelemetryOperation(data));
        // The returned AsyncResult finishes when TelemetryOperation completes its source, which it
        // does with no value.
        return execute(builder.build());
    }

    static {
        defaultFlags = 0;
        // The key and builder are created once when the class loads, so all TelemetryClient
        // instances share a single Api.
        final Api.ClientKey clientKey = new Api.ClientKey<>();
        final TelemetryClientBuilder clientBuilder = new TelemetryClientBuilder();
        API = new Api<>("ClientTelemetry.API", clientBuilder, clientKey);
    }
}
