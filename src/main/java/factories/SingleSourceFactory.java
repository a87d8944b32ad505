/*
 * Builds one of three repositories per get() from a single untyped provider, chosen by kind; each
 * call makes a new instance.
 */
package factories;

import app.location.LocationSource;
import app.preferences.PreferenceManager;
import app.repository.LocationRepositoryImpl;
import app.repository.ProductSortRepositoryImpl;
import app.repository.SessionRepository;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.sysavik.client.network.service.SortService;

/**
 * Switching factory of the repositories component: kind picks what get() builds (5 builds LocationRepositoryImpl, 6 builds SessionRepository, 7 builds ProductSortRepositoryImpl);
 * any other kind is a wiring fault.
 */
public final class SingleSourceFactory implements Factory {
    public final int kind;
    /**
     * What this provider must yield depends on kind: a LocationSource for 5, a PreferenceManager
     * for 6, a SortService for 7; any other type throws ClassCastException in get().
     */
    private final Provider<?> firstProvider;

    public SingleSourceFactory(Provider<?> firstProvider, int kind) {
        this.firstProvider = firstProvider;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 5:
                return new LocationRepositoryImpl(
                        (LocationSource) firstProvider.get());
            case 6:
                return new SessionRepository(
                        (PreferenceManager) firstProvider.get());
            case 7:
                return new ProductSortRepositoryImpl(
                        (SortService) firstProvider.get());
            default:
                // Kinds below 5 or above 7 reach here and throw AssertionError.
                throw new AssertionError(kind);
        }
    }
}
