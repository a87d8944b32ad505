/*
 * Builds a new PromoRepositoryImpl on each get() when kind is 4, taking one value from each of
 * three untyped providers and casting it to the matching constructor parameter.
 */
package factories;

import app.config.AppConfig;
import app.preferences.PreferenceManager;
import app.repository.PromoRepositoryImpl;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.sysavik.client.network.service.PromoService;

/**
 * Switching factory of the repositories component: kind picks what get() builds (4 builds PromoRepositoryImpl);
 * any other kind is a wiring fault.
 */
public final class PromotionRepositoryFactory implements Factory {
    public final int kind;
    /**
     * Order matters: the first provider must give a PromoService, the second an AppConfig and the
     * third a PreferenceManager, or get() throws ClassCastException.
     */
    private final Provider<?> firstProvider;
    private final Provider<?> secondProvider;
    private final Provider<?> thirdProvider;

    public PromotionRepositoryFactory(Provider<?> firstProvider, Provider<?> secondProvider, Provider<?> thirdProvider, int kind) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 4:
                return new PromoRepositoryImpl(
                        (PromoService) firstProvider.get(),
                        (AppConfig) secondProvider.get(),
                        (PreferenceManager) thirdProvider.get());
            default:
                // The constructor does not check kind, so a wrong one is found only on first use.
                throw new AssertionError(kind);
        }
    }
}
