/*
 * Builds a class-to-provider map with a single InsetsViewModel entry, wraps it once per component
 * into the injecting factory, and inject gives that factory to the fragment.
 */
package welcomedi;

import app.viewmodel.InjectingViewModelFactory;
import app.viewmodels.insets.InsetsViewModel;
import app.viewmodels.insets.InsetsViewModelProviderFactory;
import dagger.internal.DoubleCheck;
import factories.MapFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import java.util.Map;
import javax.inject.Provider;
import ui.welcome.WelcomeFragment;

/**
 * Maps InsetsViewModel to its assisted factory and hands the fragment one injecting factory.
 */
final class WelcomeComponentImpl implements WelcomeComponent {

    private final Provider<InjectingViewModelFactory> injectorProvider;

    WelcomeComponentImpl(appcomponent.AppComponent appComponent) {
        // Fails at once when no app component is given, before any provider is built.
        Preconditions.checkBuilderRequirement(appComponent, appcomponent.AppComponent.class);
        MapProviderFactory.Builder builder = MapProviderFactory.builder(1);
        builder.put(InsetsViewModel.class, InsetsViewModelProviderFactory.asProvider(appComponent));
        Provider<Map> mapProvider = builder.build();
        // DoubleCheck creates the factory lazily and only once, so every fragment injected by this
        // component shares it.
        injectorProvider = DoubleCheck.provider(MapFactory.create(mapProvider));
    }

    @Override
    public void inject(WelcomeFragment fragment) {
        fragment.abstractViewModelFactory = injectorProvider.get();
    }
}
