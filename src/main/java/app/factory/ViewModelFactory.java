/*
 * Builds two kinds of order screen ViewModel from eight injected providers plus a SavedStateHandle
 * supplied on each call. Each create method calls get() on all eight providers once, in field
 * order, and casts each result to the type its constructor slot needs. The handle is always passed
 * first. The same provider field is cast to different types by the two methods, so the providers
 * given to one instance must yield objects that fit the method actually called.
 */
package app.factory;

import androidx.lifecycle.SavedStateHandle;

import analytics.api.AnalyticsErrorReporter;
import analytics.api.MapScreenEvents;
import flow.FlowListener;
import javax.inject.Provider;
import app.viewmodel.factory.OrdersViewModel;
import picker.Selector;
import app.preferences.PreferenceManager;
import resources.ResourceProvider;
import repository2.AppUpdateRepository;
import repository2.FeatureToggleRepository;
import repository2.BriveViaRepository;
import repository2.OrderRepository;
import repository2.ProfileRepository;
import repository2.ReplacementRepository;

public final class ViewModelFactory {
    private final Provider clientProvider;
    private final Provider settingsProvider;
    private final Provider repoProvider;
    private final Provider sessionProvider;
    private final Provider configProvider;
    private final Provider analyticsProvider;
    private final Provider cacheProvider;
    private final Provider dispatcherProvider;

    /**
     * Arguments are stored by position; the parameter named resource ends up in cacheProvider.
     */
    public ViewModelFactory(Provider client, Provider settings, Provider repo, Provider session, Provider config, Provider analytics, Provider resource, Provider dispatcher) {
        this.clientProvider = client;
        this.settingsProvider = settings;
        this.repoProvider = repo;
        this.sessionProvider = session;
        this.configProvider = config;
        this.analyticsProvider = analytics;
        this.cacheProvider = resource;
        this.dispatcherProvider = dispatcher;
    }

    /**
     * Makes fresh get() calls on every invocation, so each new view model receives whatever the
     * providers return at that moment. A null result passes its cast and reaches the constructor
     * as null.
     */
    public final OrderDetailsViewModel createCheckoutViewModel(SavedStateHandle savedInstanceState) {
        Object orderRepository = this.clientProvider.get();
        Object settingsFactory = this.settingsProvider.get();
        Object profileRepo = this.repoProvider.get();
        Object session = this.sessionProvider.get();
        Object storeRepo = this.configProvider.get();
        Object analytics = this.analyticsProvider.get();
        Object orderService = this.cacheProvider.get();
        Object notifier = this.dispatcherProvider.get();
        // Example: the object from settingsProvider is cast to AppUpdateRepository here but to
        // ProfileRepository in createOrdersViewModel. An object of the wrong type throws
        // ClassCastException at this step.
        return new OrderDetailsViewModel(savedInstanceState, (OrderRepository) orderRepository, (AppUpdateRepository) settingsFactory, (ProfileRepository) profileRepo, (Selector) session, (FeatureToggleRepository) storeRepo, (PreferenceManager) analytics, (FlowListener) orderService, (ResourceProvider) notifier);
    }

    public final OrdersViewModel createOrdersViewModel(SavedStateHandle savedInstanceState) {
        Object client = this.clientProvider.get();
        Object orderRepo = this.settingsProvider.get();
        Object replacementRepo = this.repoProvider.get();
        Object fetchStatusUseCase = this.sessionProvider.get();
        Object storeRepo = this.configProvider.get();
        Object profileRepo = this.analyticsProvider.get();
        Object orderService = this.cacheProvider.get();
        Object notifier = this.dispatcherProvider.get();
        // The analytics slot becomes MapScreenEvents and the dispatcher slot becomes
        // AnalyticsErrorReporter here, unlike in the checkout method.
        return new OrdersViewModel(savedInstanceState, (OrderRepository) client, (ProfileRepository) orderRepo, (BriveViaRepository) replacementRepo, (ReplacementRepository) fetchStatusUseCase, (FeatureToggleRepository) storeRepo, (MapScreenEvents) profileRepo, (ResourceProvider) orderService, (AnalyticsErrorReporter) notifier);
    }
}
