package app.component;

import app.replacement.ReplacementCancelDialog;
import app.replacement.ReplacementCancelProvider;
import app.replacement.ReplacementCancelViewModel;
import app.search.SearchFactory;
import app.search.SearchFactoryProvider;
import app.search.SearchFragment;
import app.search.SearchViewModel;
import app.profile.ViewModelFactories;
import app.viewmodel.InjectingViewModelFactory;
import appcomponent.AppComponent;
import bindings.MapFactory;
import changeproduct.ChangeProductDialogViewModel;
import changeproduct.ChangeProductProvider;
import changeproduct.ReplacementDialogFragment;
import orders.OrdersFragment;
import orders.OrdersProvider;
import orders.OrdersViewModel;
import factories.ServiceFactory2;
import orderfactory.OrdersFactory;
import inject.Provider;
import orders.screens.OrdersScreenFactoryImpl;
import products.replacement.EvneTroProvider;
import products.replacement.EvneTroViewModel;
import evnetro.EvneTroFragment;
import profile2.ProfileViewModelFactories;
import replacement.ReplacementListener;
import repository2.ReplacementRepository;

import app.address.analytics.ComponentBuilder;
import app.address.analytics.ComponentFactory;
import app.address.analytics.ComponentHolder;

import checks.Preconditions;

/**
 * Wires five screen view models into one map-backed factory. Every inject method hands its screen
 * the same factory source.
 */
final class ComponentImpl implements ProfileComponent {

    private Provider<ReplacementListener> apiProvider;

    private final AppComponent appComponent;

    private ComponentHolder cacheProvider;

    private ComponentHolder repositoryProvider;

    private ComponentHolder viewModelFactoryProvider;

    private Provider<ReplacementRepository> networkModuleProvider;

    private ComponentHolder presenterProvider;

    private ComponentHolder useCaseProvider;

    private Provider<InjectingViewModelFactory> injectorProvider;

    /**
     * The two parent-backed providers must exist before the per-view-model factories, because
     * those factories capture them by reference.
     */
    ComponentImpl(AppComponent ac) {
        AppComponent appComponentInstance = ac;
        this.appComponent = appComponentInstance;

        this.networkModuleProvider = new NetworkModuleProvider(appComponentInstance);
        this.apiProvider = new ApiProvider(appComponentInstance);

        // The replacement list factory is the only one that also needs the repository; the rest
        // need just the listener.
        this.viewModelFactoryProvider = EvneTroProvider.create(new ServiceFactory2(this.networkModuleProvider, this.apiProvider));
        this.cacheProvider = SearchFactoryProvider.create(new SearchFactory(this.apiProvider));
        this.repositoryProvider = ReplacementCancelProvider.create(new ViewModelFactories(this.apiProvider));
        this.useCaseProvider = ChangeProductProvider.create(new ProfileViewModelFactories(this.apiProvider));
        this.presenterProvider = OrdersProvider.create(new OrdersFactory(this.apiProvider));

        // The builder is sized for exactly five bindings; update this number together with the
        // puts below.
        ComponentBuilder.Builder bindingsBuilder = ComponentBuilder.builder(5);
        // Keys are view model classes; a screen asking for an unbound class gets no factory from
        // this map.
        bindingsBuilder.put(EvneTroViewModel.class, viewModelFactoryProvider);
        bindingsBuilder.put(SearchViewModel.class, cacheProvider);
        bindingsBuilder.put(ReplacementCancelViewModel.class, repositoryProvider);
        bindingsBuilder.put(ChangeProductDialogViewModel.class, useCaseProvider);
        bindingsBuilder.put(OrdersViewModel.class, presenterProvider);

        this.injectorProvider = ComponentFactory.create(MapFactory.create(bindingsBuilder.build()));
    }

    @Override
    public final void injectProfileScreen(SearchFragment profileScreen) {
        profileScreen.viewModelFactory = injectorProvider.get();
    }

    @Override
    public final void injectEditProfileScreen(EvneTroFragment editProfileScreen) {
        editProfileScreen.viewModelFactory = injectorProvider.get();
        // The edit screen alone also needs a screen factory from the parent, and null is rejected
        // before assignment.
        OrdersScreenFactoryImpl screenFactory = appComponent.getClock();
        Preconditions.checkNotNull(screenFactory);
        editProfileScreen.dependencyProvider = screenFactory;
    }

    @Override
    public final void injectAddressScreen(ReplacementDialogFragment addressScreen) {
        addressScreen.viewModelFactory = injectorProvider.get();
    }

    @Override
    public final void injectPaymentScreen(OrdersFragment paymentScreen) {
        paymentScreen.viewModelFactory = injectorProvider.get();
    }

    @Override
    public final void injectOrderScreen(ReplacementCancelDialog orderScreen) {
        orderScreen.viewModelFactory = injectorProvider.get();
    }

    /**
     * Reads the listener from the parent on every get, without caching, and fails fast if the
     * parent returns null.
     */
    private static final class ApiProvider implements Provider {

        private final AppComponent appComponent;

        ApiProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            ReplacementListener replacement = appComponent.getReplacementListener();
            Preconditions.checkNotNull(replacement);
            return replacement;
        }
    }

    /**
     * Same pattern for the repository: resolved on each get and never null once returned.
     */
    private static final class NetworkModuleProvider implements Provider {

        private final AppComponent appComponent;

        NetworkModuleProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            ReplacementRepository repositoryImpl = appComponent.getReplacementRepository();
            Preconditions.checkNotNull(repositoryImpl);
            return repositoryImpl;
        }
    }
}
