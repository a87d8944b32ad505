package analytics;

import analytics.api.AnalyticsErrorReporter;
import dagger.internal.Factory;

/**
 * Builds the Crashlytics logger, the graph's AnalyticsErrorReporter; it needs no input, so one
 * factory instance serves every graph.
 */
public final class AnalyticsErrorReporterFactory implements Factory<AnalyticsErrorReporter> {
    private static final AnalyticsErrorReporterFactory INSTANCE = new AnalyticsErrorReporterFactory();

    public static AnalyticsErrorReporterFactory create() {
        return INSTANCE;
    }

    @Override
    public AnalyticsErrorReporter get() {
        return new CrashlyticsLogger();
    }
}
