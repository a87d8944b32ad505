/*
 * Builds a new OrdersRepositoryImpl on each get from seven injected providers, taking one value
 * from each and passing them to the constructor in field order.
 */
package app.repository;

import app.profile.deps.FeatureDependencies;

import app.preferences.PreferenceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import picker.Selector;

import repository.FeatureToggleRepository;
import repository.UserSessionRepository;

import ru.sysavik.client.network.service.OrderService;
import ru.sysavik.client.network.service.ReplacementService;

/**
 * Nothing is cached here, so each get yields a separate repository unless the caller keeps the
 * result.
 */
public final class OrderFactory implements Factory {

    private final Provider<OrderService> orderService;
    private final Provider<ReplacementService> replacementService;
    private final Provider<PreferenceManager> preferenceManager;
    private final Provider<FeatureDependencies> featureDependencies;
    private final Provider<UserSessionRepository> userSessionRepository;
    private final Provider<FeatureToggleRepository> featureToggleRepository;
    private final Provider<Selector> selector;

    /**
     * Only stores the providers; none is queried until get, so a failing provider surfaces only
     * when a repository is requested.
     */
    public OrderFactory(Provider<OrderService> orderService, Provider<ReplacementService> replacementService, Provider<PreferenceManager> preferenceManager, Provider<FeatureDependencies> featureDependencies, Provider<UserSessionRepository> userSessionRepository, Provider<FeatureToggleRepository> featureToggleRepository, Provider<Selector> selector) {
        this.orderService = orderService;
        this.replacementService = replacementService;
        this.preferenceManager = preferenceManager;
        this.featureDependencies = featureDependencies;
        this.userSessionRepository = userSessionRepository;
        this.featureToggleRepository = featureToggleRepository;
        this.selector = selector;
    }

    @Override
    public Object get() {
        // Each provider is queried exactly once per call, in this order, before the repository is
        // constructed; if any of them throws, no repository is created and later providers are not
        // reached.
        OrderService orderService1 = orderService.get();
        ReplacementService replacementService1 = replacementService.get();
        PreferenceManager preferenceManager1 = preferenceManager.get();
        FeatureDependencies featureDependencies1 = featureDependencies.get();
        UserSessionRepository userSessionRepository1 = userSessionRepository.get();
        FeatureToggleRepository featureToggleRepository1 = featureToggleRepository.get();
        Selector selector1 = selector.get();
        // The constructor receives the seven values in the same sequence as they were fetched, so
        // adding a dependency means adding a field, a constructor parameter and a fetch in
        // matching positions.
        return new OrdersRepositoryImpl(orderService1, replacementService1, preferenceManager1, featureDependencies1, userSessionRepository1, featureToggleRepository1, selector1);
    }
}
