/*
 * Holds providers for the toggle and update repositories and the map screen events, and builds a
 * ModelDelegate from them plus a SavedStateHandle.
 */
package di.dependencies;

import androidx.lifecycle.SavedStateHandle;

import analytics.api.MapScreenEvents;
import app.splash.model.ModelDelegate;
import javax.inject.Provider;
import repository2.AppUpdateRepository;
import repository2.ToggleRepository;

public final class FactoryArgs {

    private final Provider<ToggleRepository> sessionProvider;

    private final Provider<AppUpdateRepository> eventProvider;

    private final Provider<MapScreenEvents> settingsProvider;

    public FactoryArgs(
            Provider<ToggleRepository> sessionProvider,
            Provider<AppUpdateRepository> eventProvider, Provider<MapScreenEvents> settingsProvider
    ) {
        this.sessionProvider = sessionProvider;
        this.eventProvider = eventProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * The providers are queried on every call rather than at construction, in the order session,
     * event, settings. Each view model therefore gets whatever instances they return at that
     * moment.
     */
    public ModelDelegate createViewModel(SavedStateHandle handle) {
        ToggleRepository session = sessionProvider.get();
        AppUpdateRepository event = eventProvider.get();
        MapScreenEvents settings = settingsProvider.get();
        return new ModelDelegate(handle, session, event, settings);
    }
}
