package app.elsatix;

import analytics.api.MapScreenEvents;
import androidx.lifecycle.SavedStateHandle;
import app.config.AppConfig;
import javax.inject.Provider;
import ru.sysavik.client.network.NetworkManager;

/**
 * Builds a RedirectViewModel for a saved state from the three providers it holds (the
 * createNetwork case of app/factory2/FactoryHolder, which can't compile until the support and
 * filter-manager view models come in).
 */
public final class RedirectViewModelProviderFactory {
    private final Provider<AppConfig> configProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<MapScreenEvents> analyticsProvider;

    public RedirectViewModelProviderFactory(Provider<AppConfig> configProvider, Provider<NetworkManager> networkManagerProvider,
                                            Provider<MapScreenEvents> analyticsProvider) {
        this.configProvider = configProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public RedirectViewModel createNetwork(SavedStateHandle savedStateHandle) {
        return new RedirectViewModel(savedStateHandle, configProvider.get(), networkManagerProvider.get(), analyticsProvider.get());
    }
}
