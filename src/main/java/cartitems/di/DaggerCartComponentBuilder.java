/*
 * Builds CartComponent from an AppComponent. setComponent must be called with a non-null component
 * before build(), or Dagger's builder-requirement check fails. The built component makes one
 * provider for the splash resolver's view model factory and wires it into each
 * SplashResolverFragment through an InjectingViewModelFactory. It gives both update fragments the
 * app component's auth callbacks as their analyticsCheckVersion.
 */
package cartitems.di;

import app.di.factory.DelegatingViewModelFactory;
import app.di.factory.SplashResolverViewModel;
import app.di.factory.ViewModelDependencyFactory;
import app.viewmodel.InjectingViewModelFactory;
import appcomponent.AppComponent;
import dagger.internal.Preconditions;
import java.util.Collections;
import java.util.Map;
import javax.inject.Provider;
import welvevo.HardUpdateFragment;
import welvevo.SoftUpdateFragment;
import welvevo.SplashResolverFragment;

/**
 * Builds CartComponent over the app's graph: the splash resolver's view model factory and the
 * update screens' analytics.
 */
final class DaggerCartComponentBuilder {

    private AppComponent component;

    DaggerCartComponentBuilder() {}

    void setComponent(AppComponent component) {
        // Null is rejected here with a NullPointerException instead of surfacing later in build().
        this.component = Preconditions.checkNotNull(component);
    }

    CartComponent build() {
        Preconditions.checkBuilderRequirement(this.component, AppComponent.class);
        return new CartComponentImpl(this.component);
    }

    private static final class CartComponentImpl implements CartComponent {

        private final AppComponent appComponent;
        private final Provider<DelegatingViewModelFactory> splashResolverViewModelFactory;

        CartComponentImpl(AppComponent appComponent) {
            this.appComponent = appComponent;
            // Made once per component. The method references call back into the app component each
            // time the dependency factory needs a repository.
            this.splashResolverViewModelFactory = DelegatingViewModelFactory.createFactory(new ViewModelDependencyFactory(
                    appComponent::getAppUpdateRepository,
                    appComponent::getMapScreenEvents,
                    appComponent::getAddressInteractor,
                    appComponent::getToggleRepository,
                    appComponent::getProfileRepository));
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private InjectingViewModelFactory viewModelFactory() {
            // The map has a single entry, keyed by SplashResolverViewModel.class, and a fresh
            // InjectingViewModelFactory is built for each injection.
            Map map = Collections.singletonMap(SplashResolverViewModel.class, (Provider) splashResolverViewModelFactory);
            return new InjectingViewModelFactory(map);
        }

        @Override
        public void injectCartScreen(SoftUpdateFragment fragment) {
            // Both update screens take this value from getAuthCallbacks.
            fragment.analyticsCheckVersion = appComponent.getAuthCallbacks();
        }

        @Override
        public void injectCartItems(SplashResolverFragment fragment) {
            fragment.abstractViewModelFactory = viewModelFactory();
        }

        @Override
        public void injectCartDialog(HardUpdateFragment fragment) {
            fragment.analyticsCheckVersion = appComponent.getAuthCallbacks();
        }
    }
}
