/*
 * Builds a new CartRepositoryImpl on each get() call from the cart service and preference manager
 * providers.
 */
package cart;

import app.preferences.PreferenceManager;
import app.repository.CartRepositoryImpl;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.sysavik.client.network.service.CartService;

/**
 * Factory of the repositories component that builds the basket repository.
 */
public final class CartRepositoryFactory implements Factory {
    /**
     * Both providers are held as wildcards, so get() casts their values; a provider of another
     * type fails with ClassCastException only when get() runs.
     */
    private final Provider<?> cartServiceProvider;
    private final Provider<?> preferenceManagerProvider;

    public CartRepositoryFactory(Provider<?> cartServiceProvider, Provider<?> preferenceManagerProvider) {
        this.cartServiceProvider = cartServiceProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
    }

    @Override
    public Object get() {
        return new CartRepositoryImpl(
                (CartService) cartServiceProvider.get(),
                (PreferenceManager) preferenceManagerProvider.get());
    }
}
