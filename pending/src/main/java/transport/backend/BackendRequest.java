/*
 * Abstract value type for a batch of events plus extra bytes. newBuilder returns the generated
 * builder, whose build fails if events was never set.
 */
package transport.backend;

import com.google.auto.value.AutoValue;

import event.Event;

import java.util.ArrayList;

@AutoValue
public abstract class BackendRequest {

    @AutoValue.Builder
    public static abstract class Builder {
        public abstract BackendRequest build();

        public abstract Builder setEvents(ArrayList events);

        public abstract Builder setExtras(byte[] extras);
    }

    public static Builder newBuilder() {
        return new AutoValue_BackendRequest.AutoValue_BackendRequest_Builder();
    }

    public abstract Iterable<Event> getEvents();

    public abstract byte[] getExtras();
}
