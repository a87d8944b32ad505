/*
 * Builds the replacement feature's dependency graph from an AppComponent. Two providers fetch
 * ReplacementRepository and ReplacementListener from the AppComponent, five assisted factories
 * build view models from a SavedStateHandle, and the five are collected into a map keyed by
 * view-model class that backs one InjectingViewModelFactory. Each inject method assigns that
 * factory to a fragment, and EvneTroFragment also receives an OrdersNavigator.
 */
package app.component;

import app.orders.navigation.OrdersNavigator;
import app.products.replacement.RemoveReplacementDialogFragment;
import app.products.replacement.RemoveReplacementViewModel;
import app.replacement.ReplacementCancelDialog;
import app.replacement.ReplacementCancelViewModel;
import app.search.EvneTroDialogFragment;
import app.viewmodel.AssistedFactory;
import app.viewmodel.InjectingViewModelFactory;
import appcomponent.AppComponent;
import factories.MapFactory;
import changeproduct.ChangeProductDialogViewModel;
import changeproduct.ReplacementDialogFragment;
import javax.inject.Provider;
import products.replacement.EvneTroViewModel;
import evnetro.EvneTroFragment;
import replacement.ReplacementListener;
import repository2.ReplacementRepository;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;

import dagger.internal.Preconditions;

final class ComponentImpl implements ProfileComponent {

    private Provider<ReplacementListener> apiProvider;

    private final AppComponent appComponent;

    private Factory cacheProvider;

    private Factory repositoryProvider;

    private Factory viewModelFactoryProvider;

    private Provider<ReplacementRepository> networkModuleProvider;

    private Factory presenterProvider;

    private Factory useCaseProvider;

    private Provider<InjectingViewModelFactory> injectorProvider;

    ComponentImpl(AppComponent ac) {
        AppComponent appComponentInstance = ac;
        this.appComponent = appComponentInstance;

        // Neither provider caches: each get() calls the AppComponent accessor again and
        // null-checks the result.
        this.networkModuleProvider = new NetworkModuleProvider(appComponentInstance);
        this.apiProvider = new ApiProvider(appComponentInstance);

        // The lambdas read the provider fields when a view model is created, not when the
        // component is built, so the AppComponent is queried once per view model.
        this.viewModelFactoryProvider = InstanceFactory.create((AssistedFactory<EvneTroViewModel>) handle -> new EvneTroViewModel(handle, networkModuleProvider.get(), apiProvider.get()));
        // Two different classes named EvneTroViewModel are bound: the products.replacement one
        // needs the repository and the listener, the app.search one only the listener; as distinct
        // classes they form distinct map keys.
        this.cacheProvider = InstanceFactory.create((AssistedFactory<app.search.EvneTroViewModel>) handle -> new app.search.EvneTroViewModel(handle, apiProvider.get()));
        this.repositoryProvider = InstanceFactory.create((AssistedFactory<ReplacementCancelViewModel>) handle -> new ReplacementCancelViewModel(handle, apiProvider.get()));
        this.useCaseProvider = InstanceFactory.create((AssistedFactory<ChangeProductDialogViewModel>) handle -> new ChangeProductDialogViewModel(handle, apiProvider.get()));
        this.presenterProvider = InstanceFactory.create((AssistedFactory<RemoveReplacementViewModel>) handle -> new RemoveReplacementViewModel(handle, apiProvider.get()));

        // The capacity of 5 matches the five puts that follow.
        MapProviderFactory.Builder bindingsBuilder = MapProviderFactory.builder(5);
        bindingsBuilder.put(EvneTroViewModel.class, viewModelFactoryProvider);
        bindingsBuilder.put(app.search.EvneTroViewModel.class, cacheProvider);
        bindingsBuilder.put(ReplacementCancelViewModel.class, repositoryProvider);
        bindingsBuilder.put(ChangeProductDialogViewModel.class, useCaseProvider);
        bindingsBuilder.put(RemoveReplacementViewModel.class, presenterProvider);

        // DoubleCheck.provider keeps the first result, so every fragment injected by this
        // component receives the same InjectingViewModelFactory instance.
        this.injectorProvider = DoubleCheck.provider(MapFactory.create(bindingsBuilder.build()));
    }

    @Override
    public final void inject(EvneTroDialogFragment profileScreen) {
        profileScreen.abstractViewModelFactory = injectorProvider.get();
    }

    @Override
    public final void inject(EvneTroFragment editProfileScreen) {
        editProfileScreen.abstractViewModelFactory = injectorProvider.get();
        // checkNotNull throws when the AppComponent returns a null navigator, so inject fails
        // before dependencyProvider is assigned, although abstractViewModelFactory is already set.
        OrdersNavigator screenFactory = appComponent.getOrdersFeatureApi();
        Preconditions.checkNotNull(screenFactory);
        editProfileScreen.dependencyProvider = screenFactory;
    }

    @Override
    public final void inject(ReplacementDialogFragment addressScreen) {
        addressScreen.abstractViewModelFactory = injectorProvider.get();
    }

    @Override
    public final void inject(RemoveReplacementDialogFragment paymentScreen) {
        paymentScreen.abstractViewModelFactory = injectorProvider.get();
    }

    @Override
    public final void inject(ReplacementCancelDialog orderScreen) {
        orderScreen.abstractViewModelFactory = injectorProvider.get();
    }

    private static final class ApiProvider implements Provider<ReplacementListener> {

        private final AppComponent appComponent;

        ApiProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final ReplacementListener get() {
            // A null listener from the AppComponent throws here, which surfaces while a view model
            // is being created.
            ReplacementListener replacement = appComponent.getReplacementListener();
            Preconditions.checkNotNull(replacement);
            return replacement;
        }
    }

    private static final class NetworkModuleProvider implements Provider<ReplacementRepository> {

        private final AppComponent appComponent;

        NetworkModuleProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final ReplacementRepository get() {
            ReplacementRepository repositoryImpl = appComponent.getUserInteractor();
            Preconditions.checkNotNull(repositoryImpl);
            return repositoryImpl;
        }
    }
}
