/*
 * A process-wide, lazily created holder of the current RootTelemetryConfiguration. A new value
 * replaces the stored one only if its b1() is larger.
 */
package app.playservices;

import com.google.android.gms.common.internal.RootTelemetryConfiguration;

public final class RootTelemetryHolder {

    private static final RootTelemetryConfiguration DEFAULT = new RootTelemetryConfiguration(0, false, false, 0, 0);

    private static RootTelemetryHolder instance;

    private RootTelemetryConfiguration configuration;

    private RootTelemetryHolder() {
    }

    public final synchronized void setConfiguration(RootTelemetryConfiguration ci) {
        if (ci == null) {
            this.configuration = DEFAULT;
        } else if (this.configuration == null || this.configuration.b1() < ci.b1()) {
            this.configuration = ci;
        }
    }

    public static synchronized RootTelemetryHolder getInstance() {
        if (instance == null) {
            instance = new RootTelemetryHolder();
        }
        return instance;
    }

    public final RootTelemetryConfiguration getConfiguration() {
        return configuration;
    }
}
