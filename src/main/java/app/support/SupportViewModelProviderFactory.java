package app.support;

import analytics.api.MapScreenEvents;
import androidx.lifecycle.SavedStateHandle;
import javax.inject.Provider;
import repository2.FeatureToggleRepository;
import supportchatcontroller.SupportChatController;

/**
 * Builds a SupportViewModel for a saved state from the three providers it holds (the createSearch
 * case of app/factory2/FactoryHolder, which can't compile until the filter-manager view model
 * comes in).
 */
public final class SupportViewModelProviderFactory {
    private final Provider<MapScreenEvents> analyticsProvider;
    private final Provider<FeatureToggleRepository> featureTogglesProvider;
    private final Provider<SupportChatController> supportChatControllerProvider;

    public SupportViewModelProviderFactory(Provider<MapScreenEvents> analyticsProvider,
                                           Provider<FeatureToggleRepository> featureTogglesProvider,
                                           Provider<SupportChatController> supportChatControllerProvider) {
        this.analyticsProvider = analyticsProvider;
        this.featureTogglesProvider = featureTogglesProvider;
        this.supportChatControllerProvider = supportChatControllerProvider;
    }

    public SupportViewModel createSearch(SavedStateHandle savedStateHandle) {
        return new SupportViewModel(savedStateHandle, analyticsProvider.get(), featureTogglesProvider.get(),
                supportChatControllerProvider.get());
    }
}
