/*
 * Unchecked exception that carries one of three things: a fixed bind-failure message, a fixed
 * null-context message (the int argument is ignored), or a wrapped cause.
 */
package app.service.error;

public final class ServiceBindException extends RuntimeException {
    public ServiceBindException() {
        super("Failed to bind to the service.");
    }

    public ServiceBindException(int i) {
        super("Context cannot be null");
    }

    public ServiceBindException(Throwable th) {
        super(th);
    }
}
