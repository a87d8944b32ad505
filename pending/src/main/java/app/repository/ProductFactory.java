package app.repository;

import app.profile.deps.FeatureDependencies;

import preferences.PreferenceManager;

import picker.Selector;

import ru.sysavik.client.network.service.ProductService;

/**
 * Builds a new ProductRepositoryImpl on every get, resolving all four providers each time.
 */
public final class ProductFactory implements yb.c_2 {

    private final lc.a_2<ProductService> productService;
    private final lc.a_2<PreferenceManager> preferenceManager;
    private final lc.a_2<FeatureDependencies> featureDependencies;
    private final lc.a_2<Selector> selector;

    public ProductFactory(lc.a_2<ProductService> productService, lc.a_2<PreferenceManager> preferenceManager, lc.a_2<FeatureDependencies> featureDependencies, lc.a_2<Selector> selector) {
        this.productService = productService;
        this.preferenceManager = preferenceManager;
        this.featureDependencies = featureDependencies;
        this.selector = selector;
    }

    /**
     * Providers are resolved in constructor order, so any ordering side effects of these providers
     * follow that order.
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
