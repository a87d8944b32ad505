/*
 * Reads the AppConfig, NetworkManager and MapScreenEvents providers only inside create. Each new
 * OnboardingViewModel therefore gets the values the graph supplies at that call, with the saved
 * state passed as its first argument.
 */
package onboardingviewmodel;

import analytics.api.MapScreenEvents;
import androidx.lifecycle.SavedStateHandle;
import app.config.AppConfig;
import javax.inject.Provider;
import onboarding3.OnboardingViewModel;
import ru.sysavik.client.network.NetworkManager;

/**
 * Builds an OnboardingViewModel for a saved state from the three providers it holds.
 */
public final class OnboardingViewModelFactory {
    private final Provider<AppConfig> configProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    /**
     * Supplies the MapScreenEvents that is passed last to the view model.
     */
    private final Provider<MapScreenEvents> analyticsProvider;

    public OnboardingViewModelFactory(Provider<AppConfig> configProvider, Provider<NetworkManager> networkManagerProvider,
                                      Provider<MapScreenEvents> analyticsProvider) {
        this.configProvider = configProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public OnboardingViewModel create(SavedStateHandle savedStateHandle) {
        return new OnboardingViewModel(savedStateHandle, configProvider.get(), networkManagerProvider.get(), analyticsProvider.get());
    }
}
