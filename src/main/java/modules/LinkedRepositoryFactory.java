/*
 * One class serves two bindings, and the kind fixed at construction decides which repository each
 * get() builds. Both cases read the three untyped providers in the same order: first a service,
 * then PreferenceManager, then one more dependency. Every get() returns a new instance and asks
 * each provider at that moment.
 */
package modules;

import app.preferences.PreferenceManager;
import app.repository.AddressRepositoryImpl;
import app.repository.PromoCodeRepositoryImpl;
import dagger.internal.Factory;
import javax.inject.Provider;
import repository.FeatureToggleRepository;
import repository.UserSessionRepository;
import ru.sysavik.client.network.service.AddressService;
import ru.sysavik.client.network.service.PromoCodeService;

/**
 * Switching factory of the repositories component: kind picks what get() builds (2 builds AddressRepositoryImpl, 3 builds PromoCodeRepositoryImpl);
 * any other kind is a wiring fault.
 */
public final class LinkedRepositoryFactory implements Factory {
    public final int kind;
    private final Provider<?> firstProvider;
    private final Provider<?> secondProvider;
    private final Provider<?> thirdProvider;

    /**
     * What the providers must supply depends on kind. For kind 2 the third must be a
     * UserSessionRepository, and for kind 3 a FeatureToggleRepository. A mismatch shows up only as
     * a ClassCastException inside get().
     */
    public LinkedRepositoryFactory(Provider<?> firstProvider, Provider<?> secondProvider, Provider<?> thirdProvider, int kind) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 2:
                return new AddressRepositoryImpl(
                        (AddressService) firstProvider.get(),
                        (PreferenceManager) secondProvider.get(),
                        (UserSessionRepository) thirdProvider.get());
            case 3:
                return new PromoCodeRepositoryImpl(
                        (PromoCodeService) firstProvider.get(),
                        (PreferenceManager) secondProvider.get(),
                        (FeatureToggleRepository) thirdProvider.get());
            default:
                throw new AssertionError(kind);
        }
    }
}
