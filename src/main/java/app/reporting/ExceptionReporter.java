/*
 * Contract for reporting a message with a Throwable, implemented by ExceptionReporterImpl.
 */
package app.reporting;

public interface ExceptionReporter {
    void reportException(String str, Throwable th);
}
