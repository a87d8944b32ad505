/*
 * Holds nine providers and builds a NordeTraViewModel for each saved-state handle. It passes the
 * handle first and then each provider's current value. Nothing is read at construction. Every
 * create calls get() on all nine providers, so the view model receives whatever instance each
 * binding's scope in the graph yields at that call, shared or fresh.
 */
package nordetra;

import analytics.api.AnalyticsErrorReporter;
import analytics.api.MapScreenEvents;
import androidx.lifecycle.SavedStateHandle;
import app.callback2.ItemCallback;
import app.preferences.PreferenceManager;
import app.switchapp.SwitchAppInteractor;
import javax.inject.Provider;
import repository2.AddressRepository;
import repository2.ProfileRepository;
import repository2.ShopRepository;
import repository2.ShopServiceRepository;

/**
 * Builds the resolver's view model from the graph's providers, in the order of its constructor.
 */
public final class NordeTraViewModelFactory {
    private final Provider<ShopRepository> shopRepository;
    private final Provider<AddressRepository> addressRepository;
    private final Provider<ShopServiceRepository> shopServiceRepository;
    private final Provider<ProfileRepository> profileRepository;
    private final Provider<SwitchAppInteractor> switchAppInteractor;
    private final Provider<ItemCallback> itemCallback;
    private final Provider<PreferenceManager> preferenceManager;
    private final Provider<AnalyticsErrorReporter> analyticsErrorReporter;
    private final Provider<MapScreenEvents> mapScreenEvents;

    /**
     * All nine parameter types differ, so two swapped arguments fail to compile instead of
     * reaching the view model.
     */
    public NordeTraViewModelFactory(Provider<ShopRepository> shopRepository, Provider<AddressRepository> addressRepository,
            Provider<ShopServiceRepository> shopServiceRepository, Provider<ProfileRepository> profileRepository,
            Provider<SwitchAppInteractor> switchAppInteractor, Provider<ItemCallback> itemCallback,
            Provider<PreferenceManager> preferenceManager, Provider<AnalyticsErrorReporter> analyticsErrorReporter,
            Provider<MapScreenEvents> mapScreenEvents) {
        this.shopRepository = shopRepository;
        this.addressRepository = addressRepository;
        this.shopServiceRepository = shopServiceRepository;
        this.profileRepository = profileRepository;
        this.switchAppInteractor = switchAppInteractor;
        this.itemCallback = itemCallback;
        this.preferenceManager = preferenceManager;
        this.analyticsErrorReporter = analyticsErrorReporter;
        this.mapScreenEvents = mapScreenEvents;
    }

    public NordeTraViewModel create(SavedStateHandle handle) {
        // If any provider throws, creation stops here and no partly built view model is returned.
        // Each call returns a new view model, even for the same handle.
        return new NordeTraViewModel(handle, shopRepository.get(), addressRepository.get(), shopServiceRepository.get(),
                profileRepository.get(), switchAppInteractor.get(), itemCallback.get(), preferenceManager.get(),
                analyticsErrorReporter.get(), mapScreenEvents.get());
    }
}
