/*
 * Creates two ViewModels from a SavedStateHandle and one shared dependency provider, reading the
 * provider again on each call.
 */
package profile2;

import androidx.lifecycle.SavedStateHandle;
import javax.inject.Provider;

import analytics.api.MapScreenEvents;
import changeproduct.ChangeProductDialogViewModel;
import replacement.ReplacementListener;

public final class ScreenViewModelModule {
    private final Provider dependencyProvider;

    public ScreenViewModelModule(Provider provider) {
        super();
        this.dependencyProvider = provider;
    }

    public final ChangeProductDialogViewModel createPrimaryViewModel(SavedStateHandle handle) {
        // The provider's result is cast to ReplacementListener here but to MapScreenEvents below,
        // so each method works only when the provider yields the type it casts to.
        ReplacementListener replacementListener = (ReplacementListener) dependencyProvider.get();
        return new ChangeProductDialogViewModel(handle, replacementListener);
    }

    public final AnalyticsViewModel createSecondaryViewModel(SavedStateHandle handle) {
        MapScreenEvents analytics = (MapScreenEvents) dependencyProvider.get();
        return new AnalyticsViewModel(handle, analytics);
    }
}
