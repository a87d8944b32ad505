/*
 * Each get() call builds a new repository from the values its two providers give, cast to the
 * types the kind fixed at construction expects; nothing is cached between calls.
 */
package stories;

import app.preferences.PreferenceManager;
import app.repository.ConfigRepositoryImpl;
import app.repository.StoriesRepositoryImpl;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.sysavik.client.network.service.ConfigService;
import ru.sysavik.client.network.service.StoriesService;

/**
 * Switching factory of the repositories component: kind picks what get() builds (2 builds ConfigRepositoryImpl, 3 builds StoriesRepositoryImpl);
 * any other kind is a wiring fault.
 */
public final class ServiceStoreFactory implements Factory {
    public final int kind;
    /**
     * The providers swap roles: for kind 2 the first gives the ConfigService and the second the
     * PreferenceManager, for kind 3 the reverse, so constructor arguments must follow the kind.
     */
    private final Provider<?> firstProvider;
    private final Provider<?> secondProvider;

    public ServiceStoreFactory(Provider<?> firstProvider, Provider<?> secondProvider, int kind) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 2:
                // A provider whose value has another type fails here with ClassCastException, not
                // when the factory is built.
                return new ConfigRepositoryImpl(
                        (ConfigService) firstProvider.get(),
                        (PreferenceManager) secondProvider.get());
            case 3:
                return new StoriesRepositoryImpl(
                        (PreferenceManager) firstProvider.get(),
                        (StoriesService) secondProvider.get());
            default:
                throw new AssertionError(kind);
        }
    }
}
