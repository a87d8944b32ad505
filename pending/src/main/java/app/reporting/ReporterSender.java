/*
 * Its constructor builds a DataSender from a ServiceReporter and a descriptor of its two
 * arguments, keeping no reference.
 */
package app.reporting;

import com.yandex.metrica.rtm.client.DataSender;
import com.yandex.metrica.rtm.client.ReporterDescriptor;

public final class ReporterSender implements ReporterClient {
    public ReporterSender(String str, boolean z) throws Throwable {
        new DataSender(new ServiceReporter(), new ReporterDescriptor(str, z));
    }
}
