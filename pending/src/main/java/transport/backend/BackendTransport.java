/*
 * Backend contract: send turns a request into a response, and prepareEvent maps one event to
 * another.
 */
package transport.backend;

import event.Event;

public interface BackendTransport {
    BackendResponse send(BackendRequest request);

    Event prepareEvent(Event event);
}
