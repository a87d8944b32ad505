/*
 * Builds a new ProductRepositoryImpl on every get, pulling one value from each of its four
 * providers in field order and passing them straight to the constructor.
 */
package app.repository;

import app.profile.deps.FeatureDependencies;

import app.preferences.PreferenceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import picker.Selector;

import ru.sysavik.client.network.service.ProductService;

public final class ProductFactory implements Factory {

    private final Provider<ProductService> productService;
    private final Provider<PreferenceManager> preferenceManager;
    private final Provider<FeatureDependencies> featureDependencies;
    private final Provider<Selector> selector;

    public ProductFactory(Provider<ProductService> productService, Provider<PreferenceManager> preferenceManager, Provider<FeatureDependencies> featureDependencies, Provider<Selector> selector) {
        this.productService = productService;
        this.preferenceManager = preferenceManager;
        this.featureDependencies = featureDependencies;
        this.selector = selector;
    }

    /**
     * No caching happens here: two get calls give two repositories, and each call fetches again
     * from all four providers, so whether dependencies are shared depends on those providers.
     */
    @Override
    public Object get() {
        ProductService productService1 = productService.get();
        PreferenceManager preferenceManager1 = preferenceManager.get();
        FeatureDependencies featureDependencies1 = featureDependencies.get();
        Selector selector1 = selector.get();
        return new ProductRepositoryImpl(productService1, preferenceManager1, featureDependencies1, selector1);
    }
}
