/*
 * Forwards data bundles to an EventToReporterProxy built once per instance from the context, the
 * executor, and this package's crash-directory and default-value providers.
 */
package app.reporting;

import android.content.Context;
import android.os.Bundle;

import com.yandex.metrica.core.api.executors.ICommonExecutor;
import com.yandex.metrica.rtm.service.EventToReporterProxy;

public final class DataReporterImpl implements DataReporter {
    private final EventToReporterProxy proxy;

    public DataReporterImpl(Context context, ICommonExecutor commonExecutor) {
        EventToReporterProxy proxy = new EventToReporterProxy(new AppCrashesDirectoryProvider(), context, commonExecutor, new AppDefaultValuesProvider());
        this.proxy = proxy;
    }

    @Override
    public void reportData(Bundle bundle) {
        // Any Throwable from the proxy, Errors included, is caught and dropped, so reportData
        // never throws to its caller.
        try {
            this.proxy.reportData(bundle);
        } catch (Throwable unused) {
        }
    }
}
