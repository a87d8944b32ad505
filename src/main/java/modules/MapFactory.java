package modules;

import app.repository.GeoSearchRepositoryImpl;
import app.repository.ReplacementRepositoryImpl;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.sysavik.client.network.GeoSearchClient;
import ru.sysavik.client.network.service.ReplacementService;

/**
 * Switching factory of the repositories component: kind picks what get() builds (4 builds GeoSearchRepositoryImpl, 6 builds ReplacementRepositoryImpl);
 * any other kind is a wiring fault.
 */
public final class MapFactory implements Factory {
    public final int kind;
    private final Provider<?> firstProvider;

    public MapFactory(Provider<?> firstProvider, int kind) {
        this.firstProvider = firstProvider;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 4:
                return new GeoSearchRepositoryImpl(
                        (GeoSearchClient) firstProvider.get());
            case 6:
                return new ReplacementRepositoryImpl(
                        (ReplacementService) firstProvider.get());
            default:
                throw new AssertionError(kind);
        }
    }
}
