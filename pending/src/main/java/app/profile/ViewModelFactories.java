/*
 * Builds view models from a saved-state handle and one shared provider. Each call fetches
 * provider.get() afresh, casts the result to the listener or event type its view model needs, and
 * passes the handle and that object to the constructor.
 */
package app.profile;

import androidx.lifecycle.u0_2;

import analytics.api.MapScreenEvents;
import replacement.ReplacementListener;
import app.replacement.ReplacementCancelViewModel;

public final class ViewModelFactories {
    private final lc.a_2 provider;

    public ViewModelFactories(lc.a_2 remoteDataSourceProvider) {
        this.provider = remoteDataSourceProvider;
    }

    public final ReplacementCancelViewModel createSessionModel(u0_2 handle) {
        ReplacementListener replacementListener = (ReplacementListener) provider.get();
        return new ReplacementCancelViewModel(handle, replacementListener);
    }

    public final AnalyticsViewModel createOrderModel(u0_2 handle) {
        MapScreenEvents mapScreenEvents = (MapScreenEvents) provider.get();
        return new AnalyticsViewModel(handle, mapScreenEvents);
    }
}
