/*
 * Memberless IServiceReporter that ReporterSender passes into each DataSender it builds.
 */
package app.reporting;

import com.yandex.metrica.rtm.client.IServiceReporter;

public final class ServiceReporter implements IServiceReporter {
}
