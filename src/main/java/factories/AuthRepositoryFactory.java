/*
 * Builds a new AuthRepositoryImpl on each get() when kind is 1, fetching one value from each of
 * the four providers in constructor order and casting it to the type the constructor takes.
 */
package factories;

import app.preferences.PreferenceManager;
import app.profile.deps.FeatureDependencies;
import app.repository.AuthRepositoryImpl;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.sysavik.client.network.service.AddressService;
import ru.sysavik.client.network.service.AuthService;

/**
 * Switching factory of the repositories component: kind picks what get() builds (1 builds AuthRepositoryImpl);
 * any other kind is a wiring fault.
 */
public final class AuthRepositoryFactory implements Factory {
    public final int kind;
    /**
     * The providers are untyped, so their order is the contract: first AuthService, then
     * PreferenceManager, AddressService and FeatureDependencies; a mismatch fails with
     * ClassCastException only inside get().
     */
    private final Provider<?> firstProvider;
    private final Provider<?> secondProvider;
    private final Provider<?> thirdProvider;
    private final Provider<?> fourthProvider;

    public AuthRepositoryFactory(Provider<?> firstProvider, Provider<?> secondProvider, Provider<?> thirdProvider, Provider<?> fourthProvider, int kind) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 1:
                return new AuthRepositoryImpl(
                        (AuthService) firstProvider.get(),
                        (PreferenceManager) secondProvider.get(),
                        (AddressService) thirdProvider.get(),
                        (FeatureDependencies) fourthProvider.get());
            default:
                // The constructor does not check kind, so a wrong one surfaces at the first get().
                throw new AssertionError(kind);
        }
    }
}
