package profile2;

import androidx.lifecycle.u0_2;

import analytics.api.MapScreenEvents;
import changeproduct.ChangeProductDialogViewModel;
import replacement.ReplacementListener;

/**
 * Both methods read the same provider and cast its value to different types. The value must match
 * the method called, or ClassCastException follows.
 */
public final class ScreenViewModelModule {
    private final lc.a_2 dependencyProvider;

    public ScreenViewModelModule(lc.a_2 provider) {
        super();
        this.dependencyProvider = provider;
    }

    public final ChangeProductDialogViewModel createPrimaryViewModel(u0_2 handle) {
        ReplacementListener replacementListener = (ReplacementListener) dependencyProvider.get();
        return new ChangeProductDialogViewModel(handle, replacementListener);
    }

    public final AnalyticsViewModel createSecondaryViewModel(u0_2 handle) {
        MapScreenEvents analytics = (MapScreenEvents) dependencyProvider.get();
        return new AnalyticsViewModel(handle, analytics);
    }
}
