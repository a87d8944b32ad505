/*
 * Builds one of seven objects, chosen by caseIndex, from the single value its one dependency
 * provider returns. Each get() reads the provider once, casts the value to the type the chosen
 * constructor takes, and returns a new instance; nothing is cached. create() fixes caseIndex at 1,
 * so it yields an InjectingViewModelFactory built from the provided Map.
 */
package app.di14;

import android.content.Context;

import app.chat.service.VisitorStore;
import app.config.AppConfig;
import app.connectivity.NetworkRepository;
import app.data.ContextStringProvider;
import app.network.AppHeadersInterceptor;
import app.repository.GeoSearchRepositoryImpl;
import app.repository.ReplacementRepositoryImpl;
import app.viewmodel.InjectingViewModelFactory;

import java.util.Map;

import ru.sysavik.client.network.GeoSearchClient;
import ru.sysavik.client.network.NetworkManager;
import ru.sysavik.client.network.service.ReplacementService;

public final class MapFactory implements yb.c_2 {
    /**
     * Picks the branch in get(). Values 0 to 5 have their own cases, and every other value,
     * negatives included, builds ReplacementRepositoryImpl.
     */
    public final int caseIndex;
    private final lc.a_2 dependency;

    public MapFactory(lc.a_2 dependency, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dependency = dependency;
    }

    public static MapFactory create(yb.e_2 mapProvider) {
        return new MapFactory(mapProvider, 1);
    }

    @Override
    public final Object get() {
        switch (this.caseIndex) {
            case 0:
                Object store = this.dependency.get();
                // The provider must yield the type this case casts to; any other type fails here
                // with ClassCastException.
                return new VisitorRepository((VisitorStore) store);
            case 1:
                Object map = this.dependency.get();
                return new InjectingViewModelFactory((Map) map);
            case 2:
                Object config = this.dependency.get();
                return new AppHeadersInterceptor((AppConfig) config);
            case 3:
                Object context = this.dependency.get();
                return new ContextStringProvider((Context) context);
            case 4:
                Object client = this.dependency.get();
                return new GeoSearchRepositoryImpl((GeoSearchClient) client);
            case 5:
                Object manager = this.dependency.get();
                return new NetworkRepository((NetworkManager) manager);
            default:
                Object service = this.dependency.get();
                return new ReplacementRepositoryImpl((ReplacementService) service);
        }
    }
}
