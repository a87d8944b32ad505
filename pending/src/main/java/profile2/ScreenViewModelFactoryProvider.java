package profile2;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.address.analytics.ComponentHolder;
import app.viewmodel.AssistedFactory;

public final class ScreenViewModelFactoryProvider implements AssistedFactory {
    private final ScreenViewModelModule provider;

    ScreenViewModelFactoryProvider(ScreenViewModelModule provider) {
        super();
        this.provider = provider;
    }

    /**
     * Always builds the AnalyticsViewModel through createSecondaryViewModel;
     * createPrimaryViewModel is not reached from here.
     */
    @Override
    public final f1_2 create(u0_2 handle) {
        return provider.createSecondaryViewModel(handle);
    }

    /**
     * Wraps a new provider around the given module in a ComponentHolder.
     */
    public static ComponentHolder create(ScreenViewModelModule provider) {
        return ComponentHolder.of(new ScreenViewModelFactoryProvider(provider));
    }
}
