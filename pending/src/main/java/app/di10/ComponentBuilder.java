package app.di10;

import appcomponent.ReporterProvider;
import appcomponent.UseCaseProvider;
import c5.a_2;
import app.dispatch2.DispatcherOwner;

/**
 * Collects the three providers one setter at a time; build checks each against its class through
 * a_2.b before any component is created.
 */
public final class ComponentBuilder {
    private UseCaseProvider database;
    private DispatcherOwner database2;
    private ReporterProvider helper;

    ComponentBuilder() {
    }

    public final PushClient build() {
        a_2.b(UseCaseProvider.class, this.database);
        a_2.b(DispatcherOwner.class, this.database2);
        a_2.b(ReporterProvider.class, this.helper);
        // Argument order here must match the AppComponent constructor, which takes the use case
        // provider first and the dispatcher owner second.
        return new AppComponent(this.database, this.database2, this.helper);
    }

    public final void setDatabase(DispatcherOwner data) {
        this.database2 = data;
    }

    public final void setHelper(ReporterProvider reporterProvider) {
        this.helper = reporterProvider;
    }

    public final void setDependencies(UseCaseProvider useCaseProvider) {
        this.database = useCaseProvider;
    }
}
