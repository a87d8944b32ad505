/*
 * Value type bundling an app name, a context, and wall and monotonic clocks. ComponentFactory
 * builds one for each app name.
 */
package transport.backend;

import android.content.Context;

import com.google.auto.value.AutoValue;

import clock.Clock;

@AutoValue
public abstract class TransportConfig {
    public abstract String getAppName();

    public abstract Context getContext();

    public abstract Clock getMonotonicClock();

    public abstract Clock getWallClock();
}
