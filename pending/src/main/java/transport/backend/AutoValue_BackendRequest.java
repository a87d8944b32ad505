/*
 * Immutable BackendRequest holding an event iterable and an extras byte array, with equals,
 * hashCode and toString based on both values. The nested builder requires events but lets extras
 * stay null.
 */
package transport.backend;

import androidx.recyclerview.widget.x_2;

import event.Event;

import java.util.ArrayList;
import java.util.Arrays;

final class AutoValue_BackendRequest extends BackendRequest {
    private final Iterable<Event> events;
    private final byte[] extras;

    AutoValue_BackendRequest(Iterable iterable, byte[] extras) {
        this.events = iterable;
        this.extras = extras;
    }

    @Override
    public final Iterable<Event> getEvents() {
        return this.events;
    }

    @Override
    public final byte[] getExtras() {
        return this.extras;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any BackendRequest, not just this class. Extras are compared by content with
        // Arrays.equals, which also treats two null arrays as equal.
        return (obj instanceof BackendRequest) && this.events.equals(((BackendRequest) obj).getEvents()) && Arrays.equals(this.extras, (obj instanceof AutoValue_BackendRequest ? (AutoValue_BackendRequest) obj : (BackendRequest) obj).getExtras());
    }

    @Override
    public final int hashCode() {
        // Hashes events, then extras, using the 1000003 multiplier. Content hashing of extras
        // keeps this consistent with equals, and a null extras hashes to 0.
        return ((this.events.hashCode() ^ 1000003) * 1000003) ^ Arrays.hashCode(this.extras);
    }

    @Override
    public final String toString() {
        StringBuilder builder = android.support.v4.media.b_2.c("BackendRequest{events=");
        builder.append(this.events);
        builder.append(", extras=");
        builder.append(Arrays.toString(this.extras));
        builder.append("}");
        return builder.toString();
    }

    static final class AutoValue_BackendRequest_Builder extends Builder {
        private Iterable<Event> events;
        private byte[] extras;

        @Override
        public final BackendRequest build() {
            // Collects the names of missing properties. Only events is checked, so a null events
            // gives " events" and an IllegalStateException, while extras may remain null.
            String str = this.events == null ? " events" : "";
            if (str.isEmpty()) {
                return new AutoValue_BackendRequest(this.events, this.extras);
            }
            throw new IllegalStateException(x_2.e("Missing required properties:", str));
        }

        @Override
        public final Builder setEvents(ArrayList arrayList) {
            this.events = arrayList;
            return this;
        }

        @Override
        public final Builder setExtras(byte[] extras) {
            this.extras = extras;
            return this;
        }
    }
}
