package factories;

import app.viewmodel.InjectingViewModelFactory;
import dagger.internal.Factory;
import java.util.Map;
import javax.inject.Provider;

/**
 * Factory of the feature components' view-model factory: builds an InjectingViewModelFactory over
 * the map of view-model class to assisted-factory provider (the case app/di14/MapFactory builds for
 * create(mapProvider)).
 */
public final class MapFactory implements Factory<InjectingViewModelFactory> {
    private final Provider<? extends Map> mapProvider;

    private MapFactory(Provider<? extends Map> mapProvider) {
        this.mapProvider = mapProvider;
    }

    public static MapFactory create(Provider<? extends Map> mapProvider) {
        return new MapFactory(mapProvider);
    }

    @Override
    public InjectingViewModelFactory get() {
        return new InjectingViewModelFactory((Map) mapProvider.get());
    }
}
