/*
 * Builds a ProfileRepositoryImpl or a TokenRepositoryImpl per get(), chosen by kind, from one
 * value of each of three untyped providers cast to the constructor's types; each call makes a new
 * instance.
 */
package factories;

import app.config.AppConfig;
import app.preferences.PreferenceManager;
import app.repository.ProfileRepositoryImpl;
import app.repository.TokenRepositoryImpl;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.sysavik.client.network.service.AddressService;
import ru.sysavik.client.network.service.ProfileService;
import ru.sysavik.client.network.service.TokenService;

/**
 * Switching factory of the repositories component: kind picks what get() builds (2 builds ProfileRepositoryImpl, 3 builds TokenRepositoryImpl);
 * any other kind is a wiring fault.
 */
public final class StoreFactory implements Factory {
    public final int kind;
    private final Provider<?> firstProvider;
    private final Provider<?> secondProvider;
    /**
     * Provider roles depend on kind: for 2 they give PreferenceManager, ProfileService and
     * AddressService; for 3 they give TokenService, PreferenceManager and AppConfig, so
     * PreferenceManager sits first in one case and second in the other.
     */
    private final Provider<?> thirdProvider;

    public StoreFactory(Provider<?> firstProvider, Provider<?> secondProvider, Provider<?> thirdProvider, int kind) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 2:
                return new ProfileRepositoryImpl(
                        (PreferenceManager) firstProvider.get(),
                        (ProfileService) secondProvider.get(),
                        (AddressService) thirdProvider.get());
            case 3:
                return new TokenRepositoryImpl(
                        (TokenService) firstProvider.get(),
                        (PreferenceManager) secondProvider.get(),
                        (AppConfig) thirdProvider.get());
            default:
                // An unknown kind throws here, not in the constructor.
                throw new AssertionError(kind);
        }
    }
}
