/*
 * Assembles an AppComponent from three providers that callers set through setters in any order
 * before calling build.
 */
package app.di10;

import appcomponent.ReporterProvider;
import appcomponent.UseCaseProvider;
import dagger.internal.Preconditions;
import app.dispatch2.DispatcherOwner;

/**
 * Collects the three providers one setter at a time; build checks each against its class through
 * Preconditions.checkBuilderRequirement before any component is created.
 */
public final class ComponentBuilder {
    /**
     * Holds the UseCaseProvider given to setDependencies.
     */
    private UseCaseProvider database;
    /**
     * Holds the DispatcherOwner given to setDatabase.
     */
    private DispatcherOwner database2;
    private ReporterProvider helper;

    /**
     * Package-private, so only code in app.di10 can create a builder.
     */
    ComponentBuilder() {
    }

    /**
     * A skipped setter makes checkBuilderRequirement throw IllegalStateException; the fields stay
     * set, so each further call returns another new AppComponent.
     */
    public final PushClient build() {
        Preconditions.checkBuilderRequirement(this.database, UseCaseProvider.class);
        Preconditions.checkBuilderRequirement(this.database2, DispatcherOwner.class);
        Preconditions.checkBuilderRequirement(this.helper, ReporterProvider.class);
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
