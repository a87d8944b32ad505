/*
 * An IOException whose message ends with the status code, such as "Failed, status code: 404", and
 * which keeps the cause.
 */
package app.imaging.load;

import java.io.IOException;

public final class StatusCodeException extends IOException {
    public StatusCodeException(int statusCode, IOException cause, String message) {
        super(message + ", status code: " + statusCode, cause);
    }
}
