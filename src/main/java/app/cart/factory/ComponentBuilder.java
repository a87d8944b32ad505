/*
 * Collects, through setter calls in any order, the five module objects a CartItemFactory needs.
 * build then checks that each one was supplied and passes them to a new DaggerComponentImpl. The
 * constructor is package-private, and the setters return nothing, so calls cannot be chained.
 */
package app.cart.factory;

import appcomponent.ContextProvider;
import appcomponent.InteractorProvider;
import appcomponent.MapperProvider;
import appcomponent.ReporterProvider;
import dagger.internal.Preconditions;
import app.dispatch2.DispatcherOwner;

public final class ComponentBuilder {

    private ContextProvider appModule;
    private MapperProvider coreModule;
    private InteractorProvider dataModule;
    private DispatcherOwner networkModule;
    private ReporterProvider storageModule;

    ComponentBuilder() {}

    /**
     * Each setter overwrites any earlier value. Passing null is accepted here but makes build fail
     * later.
     */
    public final void appModule(ContextProvider appModule) {
        this.appModule = appModule;
    }

    public final void coreModule(MapperProvider coreModule) {
        this.coreModule = coreModule;
    }

    public final void dataModule(InteractorProvider dataModule) {
        this.dataModule = dataModule;
    }

    public final void networkModule(DispatcherOwner networkModule) {
        this.networkModule = networkModule;
    }

    public final void storageModule(ReporterProvider storageModule) {
        this.storageModule = storageModule;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException naming the module class when its setter
     * was never called or was given null. The checks run in the order shown, so with both
     * dataModule and networkModule missing, the error names InteractorProvider.
     */
    public final CartItemFactory build() {
        Preconditions.checkBuilderRequirement(this.appModule, ContextProvider.class);
        Preconditions.checkBuilderRequirement(this.coreModule, MapperProvider.class);
        Preconditions.checkBuilderRequirement(this.dataModule, InteractorProvider.class);
        Preconditions.checkBuilderRequirement(this.storageModule, ReporterProvider.class);
        Preconditions.checkBuilderRequirement(this.networkModule, DispatcherOwner.class);
        return new DaggerComponentImpl(
                this.appModule,
                this.coreModule,
                this.dataModule,
                this.storageModule,
                this.networkModule);
    }
}
