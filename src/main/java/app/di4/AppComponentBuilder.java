/*
 * Collects the sixteen provider objects the application component needs, one setter per provider,
 * and turns them into an AppComponentImpl in build. Setters only store their argument, so they may
 * be called in any order, and a later call replaces an earlier value. build then checks every
 * field and hands all of them to the AppComponentImpl constructor by position. Setter names, this
 * builder's field names and the component's field names do not line up, so follow the parameter
 * type when tracing a provider from setter to getter.
 */
package app.di4;

import appcomponent.CatalogProvider;
import appcomponent.ContextProvider;
import appcomponent.DependencyGraph;
import appcomponent.DispatcherProvider;
import appcomponent.ExecutorProvider;
import appcomponent.GsonProvider;
import appcomponent.InteractorProvider;
import appcomponent.MapperProvider;
import appcomponent.ReporterProvider;
import appcomponent.RepositoryProvider;
import appcomponent.ServiceProvider;
import appcomponent.StorageProvider;
import appcomponent.StoreProvider;
import appcomponent.UseCaseProvider;

import dagger.internal.Preconditions;

import app.config.ConfigProvider;

import app.dispatch2.DispatcherOwner;

public final class AppComponentBuilder {
    private UseCaseProvider localStorage;

    private InteractorProvider networkModule;

    private ContextProvider cacheModule;

    private ServiceProvider contextModule;

    private RepositoryProvider storageModule;

    private StorageProvider cartModule;

    private MapperProvider catalogModule;

    private GsonProvider orderModule;

    private ConfigProvider authModule;

    private DispatcherOwner profileModule;

    private DispatcherProvider apiModule;

    private CatalogProvider appRouter;

    private StoreProvider sessionModule;

    private DependencyGraph repositoryModule;

    private ReporterProvider analyticsModule;

    private ExecutorProvider gsonModule;

    /**
     * Package-private, so only code in app.di4 can create a builder.
     */
    AppComponentBuilder() {
    }

    /**
     * Setters do no null check: a null argument is stored as is and only fails later, in build.
     */
    public void setRepositoryModule(final DependencyGraph repositoryModule) {
        this.repositoryModule = repositoryModule;
    }

    public void setAuthModule(final ConfigProvider authModule) {
        this.authModule = authModule;
    }

    public void setCacheModule(final ContextProvider cacheModule) {
        this.cacheModule = cacheModule;
    }

    public void setOrderModule(final GsonProvider orderModule) {
        this.orderModule = orderModule;
    }

    /**
     * Stores the DispatcherOwner in the field profileModule; build passes it tenth, and
     * AppComponentImpl keeps it as cacheModule, which getDispatcherHolder reads.
     */
    public void setSessionModule(final DispatcherOwner sessionModule) {
        this.profileModule = sessionModule;
    }

    public void setAnalyticsModule(final ReporterProvider analyticsModule) {
        this.analyticsModule = analyticsModule;
    }

    /**
     * The CatalogProvider lands in the field appRouter; build passes it twelfth, and
     * AppComponentImpl keeps it as apiModule for getPaymentTokenProvider.
     */
    public void setCatalogModule(final CatalogProvider catalogModule) {
        this.appRouter = catalogModule;
    }

    public void setNetworkModule(final InteractorProvider networkModule) {
        this.networkModule = networkModule;
    }

    /**
     * The DispatcherProvider goes into apiModule, is passed eleventh, and ends up as
     * AppComponentImpl.profileModule, the source of getLocationSource.
     */
    public void setStorageModule(final DispatcherProvider storageModule) {
        this.apiModule = storageModule;
    }

    public void setCartModule(final ServiceProvider cartModule) {
        this.contextModule = cartModule;
    }

    public void setProfileModule(final RepositoryProvider profileModule) {
        this.storageModule = profileModule;
    }

    public void setApiModule(final StorageProvider apiModule) {
        this.cartModule = apiModule;
    }

    public void setAppRouter(final MapperProvider appRouter) {
        this.catalogModule = appRouter;
    }

    public void setLocalStorage(final UseCaseProvider localStorage) {
        this.localStorage = localStorage;
    }

    public void setGsonModule(final ExecutorProvider gsonModule) {
        this.gsonModule = gsonModule;
    }

    public void setContextModule(final StoreProvider contextModule) {
        this.sessionModule = contextModule;
    }

    /**
     * Every provider must be set before building; checkBuilderRequirement checks each one in turn, so any
     * unset provider blocks construction.
     */
    public AppComponent build() {
        // Each check throws IllegalStateException naming the class of the unset provider, so with
        // several unset only the first in this order is reported; nothing is constructed until all
        // sixteen pass.
        Preconditions.checkBuilderRequirement(this.localStorage, UseCaseProvider.class);
        Preconditions.checkBuilderRequirement(this.networkModule, InteractorProvider.class);
        Preconditions.checkBuilderRequirement(this.cacheModule, ContextProvider.class);
        Preconditions.checkBuilderRequirement(this.contextModule, ServiceProvider.class);
        Preconditions.checkBuilderRequirement(this.storageModule, RepositoryProvider.class);
        Preconditions.checkBuilderRequirement(this.cartModule, StorageProvider.class);
        Preconditions.checkBuilderRequirement(this.catalogModule, MapperProvider.class);
        Preconditions.checkBuilderRequirement(this.orderModule, GsonProvider.class);
        Preconditions.checkBuilderRequirement(this.authModule, ConfigProvider.class);
        Preconditions.checkBuilderRequirement(this.profileModule, DispatcherOwner.class);
        Preconditions.checkBuilderRequirement(this.apiModule, DispatcherProvider.class);
        Preconditions.checkBuilderRequirement(this.appRouter, CatalogProvider.class);
        Preconditions.checkBuilderRequirement(this.sessionModule, StoreProvider.class);
        Preconditions.checkBuilderRequirement(this.repositoryModule, DependencyGraph.class);
        Preconditions.checkBuilderRequirement(this.analyticsModule, ReporterProvider.class);
        Preconditions.checkBuilderRequirement(this.gsonModule, ExecutorProvider.class);
        // Arguments go by position into the AppComponentImpl constructor, whose parameter list has
        // this same type order; reordering one side means reordering the other.
        return new AppComponentImpl(this.localStorage, this.networkModule, this.cacheModule, this.contextModule, this.storageModule, this.cartModule, this.catalogModule, this.orderModule, this.authModule, this.profileModule, this.apiModule, this.appRouter, this.sessionModule, this.repositoryModule, this.analyticsModule, this.gsonModule);
    }
}
