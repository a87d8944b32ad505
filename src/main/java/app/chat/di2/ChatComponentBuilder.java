/*
 * Assembles a component over an AppComponent, which the builder must receive before build. The
 * component registers three assisted view-model factories, keyed by view-model class. That map
 * becomes one InjectingViewModelFactory, made lazily on the first request and then reused, so
 * every fragment this component injects shares it. Each view model's dependencies are fetched from
 * the app component when that view model is created, and each fetch throws if the app component
 * returns null.
 */
package app.chat.di2;

import analytics.api.MapScreenEvents;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.selectservice.EditServiceFragment;
import app.viewmodel.AssistedFactory;
import app.viewmodel.InjectingViewModelFactory;
import app.viewmodels.profile.SelectServiceRedesignedViewModel;
import app.viewmodels.profile.SelectServiceViewModel;
import appcomponent.AppComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import editservice.EditServiceViewModel;
import factories.MapFactory;
import javax.inject.Provider;
import repository2.AddressRepository;
import repository2.CartRepository;
import repository2.CartTracker;
import repository2.FeatureToggleRepository;
import repository2.ShopRepository;
import repository2.ShopServiceRepository;
import selectservice.SelectServiceFragment;
import selectservice.SelectionFragment;
import stories2.StoriesApi;
import address.selector.contract.AddressSelectorComponent;

/**
 * Builds the select-service component over the app's graph: the view models of the service picker,
 * its redesign and the change-service sheet, each from the graph's repositories and analytics.
 */
final class ChatComponentBuilder {
    private AppComponent appComponent;

    ChatComponentBuilder setAppComponent(AppComponent appComponent) {
        // A null app component throws here at once, rather than later in build.
        this.appComponent = Preconditions.checkNotNull(appComponent);
        return this;
    }

    ChatComponent build() {
        // Calling build without setAppComponent throws IllegalStateException naming AppComponent.
        Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
        return new ChatComponentImpl(appComponent);
    }

    private static final class ChatComponentImpl implements ChatComponent {
        private final AppComponent appComponent;
        private final Provider<InjectingViewModelFactory> injectingViewModelFactoryProvider;

        ChatComponentImpl(AppComponent appComponent) {
            this.appComponent = appComponent;
            // The capacity of 3 matches the three entries put below, and each key is the class the
            // injecting factory is asked for.
            MapProviderFactory.Builder componentBuilder = MapProviderFactory.builder(3);
            componentBuilder.put(SelectServiceViewModel.class, InstanceFactory.create((AssistedFactory<ViewModel>) this::createSelectService));
            componentBuilder.put(SelectServiceRedesignedViewModel.class, InstanceFactory.create((AssistedFactory<ViewModel>) this::createSelectServiceRedesigned));
            componentBuilder.put(EditServiceViewModel.class, InstanceFactory.create((AssistedFactory<ViewModel>) this::createEditService));
            // DoubleCheck makes the factory on the first get and returns that same instance on
            // every later get.
            injectingViewModelFactoryProvider = DoubleCheck.provider(MapFactory.create(componentBuilder.build()));
        }

        /**
         * Called each time the injecting factory creates this view model; the repositories are
         * read from the app component at that moment.
         */
        private ViewModel createSelectService(SavedStateHandle handle) {
            return new SelectServiceViewModel(handle, addressRepository(), shopRepository(), shopServiceRepository(), cartRepository(), analytics());
        }

        private ViewModel createSelectServiceRedesigned(SavedStateHandle handle) {
            return new SelectServiceRedesignedViewModel(handle, shopServiceRepository(), analytics());
        }

        /**
         * This view model takes eight dependencies, all fetched fresh in this call.
         */
        private ViewModel createEditService(SavedStateHandle handle) {
            return new EditServiceViewModel(handle, shopRepository(), shopServiceRepository(), addressRepository(), cartRepository(), analytics(), featureToggleRepository(), cartTracker());
        }

        /**
         * The app component getter called here is as written: the shop-service repository comes
         * from getPromoInteractor, and the accessors below pair types and getters the same way.
         * Each throws NullPointerException on a null result.
         */
        private ShopServiceRepository shopServiceRepository() {
            return Preconditions.checkNotNullFromComponent(appComponent.getPromoInteractor());
        }

        private ShopRepository shopRepository() {
            return Preconditions.checkNotNullFromComponent(appComponent.getFilterInteractor());
        }

        private AddressRepository addressRepository() {
            return Preconditions.checkNotNullFromComponent(appComponent.getSessionInteractor());
        }

        private CartRepository cartRepository() {
            return Preconditions.checkNotNullFromComponent(appComponent.getCartRepository());
        }

        private FeatureToggleRepository featureToggleRepository() {
            return Preconditions.checkNotNullFromComponent(appComponent.getAddressInteractor());
        }

        private CartTracker cartTracker() {
            return Preconditions.checkNotNullFromComponent(appComponent.getCartTracker());
        }

        private MapScreenEvents analytics() {
            return Preconditions.checkNotNullFromComponent(appComponent.getMapScreenEvents());
        }

        @Override
        public void injectSessionModule(EditServiceFragment fragment) {
            // Of the three injection methods, only this one sets more than the factory: it also
            // sets the two feature APIs, each checked for null before it is assigned.
            fragment.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
            StoriesApi selectServiceFeatureApi = appComponent.getSelectServiceFeatureApi();
            Preconditions.checkNotNullFromComponent(selectServiceFeatureApi);
            fragment.selectServiceFeatureApi = selectServiceFeatureApi;
            AddressSelectorComponent addressSelectorFeatureApi = appComponent.getAddressSelectorFeatureApi();
            Preconditions.checkNotNullFromComponent(addressSelectorFeatureApi);
            fragment.addressSelectorFeatureApi = addressSelectorFeatureApi;
        }

        @Override
        public void injectUiModule(SelectionFragment fragment) {
            // The same shared factory instance that the other fragments get.
            fragment.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
        }

        @Override
        public void injectNetworkModule(SelectServiceFragment fragment) {
            fragment.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
        }
    }
}
