/*
 * Hands messages and exceptions to an ExceptionProcessor built once from the context and an
 * AppCrashesDirectoryProvider.
 */
package app.reporting;

import android.content.Context;

import com.yandex.metrica.rtm.client.ExceptionProcessor;

public final class ExceptionReporterImpl implements ExceptionReporter {
    private final ExceptionProcessor processor;

    /**
     * Construction may throw, as declared, while reportException catches and drops any Throwable
     * the processor raises.
     */
    public ExceptionReporterImpl(Context context) throws Throwable {
        ExceptionProcessor processor = new ExceptionProcessor(context, new AppCrashesDirectoryProvider());
        this.processor = processor;
    }

    @Override
    public void reportException(String str, Throwable th) {
        try {
            this.processor.onException(str, th);
        } catch (Throwable unused) {
        }
    }
}
