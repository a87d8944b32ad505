package factories;

import app.preferences.PreferenceManager;
import app.repository.ShopServiceRepositoryImpl;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Switching factory of the repositories component: kind picks what get() builds (5 builds ShopServiceRepositoryImpl);
 * any other kind is a wiring fault.
 */
public final class PreferenceRepositoryFactory implements Factory {
    public final int kind;
    private final Provider<?> firstProvider;

    public PreferenceRepositoryFactory(int kind, Provider<?> firstProvider) {
        this.kind = kind;
        this.firstProvider = firstProvider;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 5:
                return new ShopServiceRepositoryImpl(
                        (PreferenceManager) firstProvider.get());
            default:
                throw new AssertionError(kind);
        }
    }
}
