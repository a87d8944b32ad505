/*
 * Holds a context and two clocks and creates a TransportConfig for each app name, so every config
 * it creates shares the same context and clocks.
 */
package transport.backend;

import android.content.Context;

import clock.Clock;

final class ComponentFactory {
    private final Context context;
    private final Clock monotonicClock;
    private final Clock wallClock;

    ComponentFactory(Context context, Clock wallClock, Clock monotonicClock) {
        this.context = context;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
    }

    final TransportConfig create(String appName) {
        return new AutoValue_TransportConfig(this.context, this.wallClock, this.monotonicClock, appName);
    }
}
