/*
 * Builds a table from each view model class to its creator once per component, and serves that
 * table to screens through one shared factory. The constructor turns the app graph's getters into
 * creators. Most creators are method references or lambdas that read the graph only when a view
 * model is made. The promotions tracker is the exception: it is built eagerly here and shared.
 * DoubleCheck memoizes the wrapped map, so the first inject call creates the
 * InjectingViewModelFactory and every later call reuses it.
 */
package app.di13;

import app.catalog.category2.CategorySelectionDialogFragment;
import app.catalog.category2.CategorySelectionViewModel;
import app.catalog.category.SelectedCategoryViewModel;
import app.catalog.sort.SortViewModel;
import app.catalog2.ProductListFragment;
import app.catalog2.ProductListSearchFragment;
import app.search.state.ProductListSearchViewModel;
import app.search.state.WriterFactory;
import app.search.state.WriterFactoryHolder;
import app.search.state.DefaultProductListCategoryViewModel;
import app.search.state.ReaderFactory;
import app.search.state.ReaderFactoryHolder;
import catalog.nested.CatalogNestedCategoriesFragment;
import app.catalog.filter2.FilterManagerFragment;
import app.catalog.filter3.FilterFragment;
import app.di9.FilterValueSelectViewModel;
import app.factory2.FilterManagerViewModel;
import catalog.filter.viewmodel.FilterViewModel;
import catalogfilter.CatalogFilterInfoDialog;
import catalogfilter2.FilterValueSelectFragment;
import info.InfoViewModel;
import app.catalog.sort.TabIds;
import app.galdeno.ui.AdultCategoryDialog;
import app.galdeno.ui.AdultCategoryViewModel;
import app.listeners.CatalogFragment;
import app.listeners.CatalogFragment2;
import app.productdetail.ui.ProductDetailFragment;
import app.productdetail.ui.ProductFullImageFragment;
import app.viewmodels.ProductDetailViewModel;
import app.viewmodels.ProductImagesViewModel;
import app.viewmodel.InjectingViewModelFactory;
import catalog.viewmodel.CatalogViewModel;
import catalog.viewmodel.CatalogViewModelFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import factories.MapFactory;
import javax.inject.Provider;
import storeunavailable.StoreUnavailableDialogFragment;
import storeunavailable.StoreUnavailableViewModel;
import ui.stories.StoriesMapperImpl;

/**
 * The catalog component: each view model class maps to its factory over the app's graph, and every
 * inject method hands the screen the one map-backed view-model factory and the feature APIs it
 * opens other screens with.
 */
final class AppComponentImpl implements AppComponent {
  /**
   * Kept after construction because the lambdas below and the inject methods read the graph
   * through it each time they run.
   */
  private final appcomponent.AppComponent appProvider;
  /**
   * Memoized: the first get builds the factory and every later get returns that same instance.
   */
  private final Provider<InjectingViewModelFactory> injectingViewModelFactoryProvider;

  AppComponentImpl(appcomponent.AppComponent appProvider) {
    this.appProvider = appProvider;
    // Method references defer each lookup, so a getter runs only when a catalog view model is
    // built, not while this component is being constructed.
    Factory catalogHolder = CatalogViewModelFactory.create(
        appProvider::getCategoryRepository,
        appProvider::getFilterInteractor,
        appProvider::getGeoInteractor,
        appProvider::getSessionInteractor,
        appProvider::getPromoInteractor,
        appProvider::getStoriesRepository,
        appProvider::getReporter,
        appProvider::getProfileRepository,
        appProvider::getAppUpdateRepository,
        appProvider::getAddressInteractor,
        appProvider::getMapScreenEvents,
        appProvider::getFilterRepository,
        appProvider::getCartTracker,
        appProvider::getAnalyticsTracker,
        appProvider::getCartRepository,
        appProvider::getPreferenceManager,
        appProvider::getResourceProvider);
    // The cast picks the one-method AssistedFactory type. That lets a constructor reference stand
    // in when the view model needs only the argument that method passes.
    Factory storeUnavailableHolder = InstanceFactory.create(
        (app.viewmodel.AssistedFactory) StoreUnavailableViewModel::new);
    Factory adultCategoryHolder = InstanceFactory.create(
        (app.viewmodel.AssistedFactory) AdultCategoryViewModel::new);
    Factory sortHolder = InstanceFactory.create(
        (app.viewmodel.AssistedFactory) SortViewModel::new);
    // The lambdas call the graph's getters on every creation, so each view model gets whatever the
    // graph returns at that moment.
    Factory categorySelectionHolder = InstanceFactory.create((app.viewmodel.AssistedFactory) handle ->
        new CategorySelectionViewModel(handle, appProvider.getMapScreenEvents(), appProvider.getAddressAnalyticsListener()));
    Factory selectedCategoryHolder = InstanceFactory.create((app.viewmodel.AssistedFactory) handle ->
        new SelectedCategoryViewModel(handle, appProvider.getReporter(), appProvider.getMapScreenEvents()));
    Factory filterManagerHolder = InstanceFactory.create((app.viewmodel.AssistedFactory) handle ->
        new FilterManagerViewModel(handle, appProvider.getMapScreenEvents(), appProvider.getSessionInteractor(), appProvider.getAddressInteractor()));
    // The casts make the getters javax.inject.Provider values, so this one factory instance
    // fetches them lazily for every FilterViewModel it creates.
    app.addressselect.ViewModelFactory filterFactory = new app.addressselect.ViewModelFactory(
        (javax.inject.Provider) appProvider::getPaymentInteractor, (javax.inject.Provider) appProvider::getFilterRepository);
    // A bound reference, so every filter view model is made through the single filterFactory built
    // above.
    Factory filterHolder = InstanceFactory.create((app.viewmodel.AssistedFactory) filterFactory::createFilterViewModel);
    Factory filterValueSelectHolder = InstanceFactory.create((app.viewmodel.AssistedFactory) handle ->
        new FilterValueSelectViewModel(handle, appProvider.getPaymentInteractor(), appProvider.getMapScreenEvents()));
    Factory infoHolder = InstanceFactory.create((app.viewmodel.AssistedFactory) InfoViewModel::new);
    Factory productDetailHolder = InstanceFactory.create((app.viewmodel.AssistedFactory) handle ->
        new ProductDetailViewModel(handle, appProvider.getPaymentInteractor(), appProvider.getCartRepository(),
            appProvider.getProfileRepository(), appProvider.getCatalogInteractor(), appProvider.getMapScreenEvents(),
            appProvider.getStoreListAnalytics(), appProvider.getAddressAnalytics(), appProvider.getReporter(),
            appProvider.getCartTracker()));
    // Like the image screen's other siblings, it needs nothing beyond the argument the factory
    // method passes.
    Factory productImagesHolder = InstanceFactory.create(
        (app.viewmodel.AssistedFactory) ProductImagesViewModel::new);
    // The promotions' analytics (product lists opened from a promotion report through it); the
    // graph hands out only the catalog's tracker, so it is made here over the graph's analytics.
    eventtracking.EventTracker promoAnalytics = new evrelix.PromoAnalyticsTracker(
        new analytics.AnalyticsModuleFactory(appProvider::getPreferenceManager, appProvider::getAddressInteractor,
            appProvider::getReporter, appProvider::getBasketRepository, appProvider::getDispatcherHolder,
            appProvider::getContext).get(),
        appProvider.getReporter());
    // Unlike the method references around it, the lambda returning promoAnalytics hands every
    // product list the one tracker built in this constructor. toProvider adapts the factory to the
    // Factory type the map takes.
    Factory productListHolder = ReaderFactoryHolder.toProvider(new ReaderFactory(
        appProvider::getPaymentInteractor, appProvider::getProfileInteractor, appProvider::getCheckoutInteractor,
        appProvider::getProfileRepository, appProvider::getCatalogInteractor, appProvider::getMapScreenEvents,
        appProvider::getAddressAnalyticsListener, appProvider::getReporter, appProvider::getAddressInteractor,
        appProvider::getStoreListAnalytics, appProvider::getCartTracker, () -> promoAnalytics,
        appProvider::getResourceProvider, appProvider::getPromoInteractor));
    // Its dependency list differs from the reader factory's. It takes getAddressAnalytics instead
    // of the listener, and has no promotions tracker, address interactor or promo interactor, so
    // the two lists are not interchangeable.
    Factory productListSearchHolder = WriterFactoryHolder.toProvider(new WriterFactory(
        appProvider::getPaymentInteractor, appProvider::getProfileInteractor, appProvider::getCheckoutInteractor,
        appProvider::getProfileRepository, appProvider::getCatalogInteractor, appProvider::getMapScreenEvents,
        appProvider::getStoreListAnalytics, appProvider::getAddressAnalytics, appProvider::getCartTracker,
        appProvider::getReporter, appProvider::getResourceProvider));
    // The capacity matches the fourteen puts below, so keep the two in step when a view model is
    // added.
    MapProviderFactory.Builder builder = MapProviderFactory.builder(14);
    // Keys are view model classes, and the factory looks creators up by the class a screen
    // requests. A class with no entry here has no creator in this component.
    builder.put(CatalogViewModel.class, catalogHolder);
    builder.put(StoreUnavailableViewModel.class, storeUnavailableHolder);
    builder.put(AdultCategoryViewModel.class, adultCategoryHolder);
    builder.put(SortViewModel.class, sortHolder);
    builder.put(CategorySelectionViewModel.class, categorySelectionHolder);
    builder.put(SelectedCategoryViewModel.class, selectedCategoryHolder);
    builder.put(FilterManagerViewModel.class, filterManagerHolder);
    // Filter view models come from the separate filterFactory rather than from a lambda like their
    // neighbours.
    builder.put(FilterViewModel.class, filterHolder);
    builder.put(FilterValueSelectViewModel.class, filterValueSelectHolder);
    builder.put(InfoViewModel.class, infoHolder);
    builder.put(ProductDetailViewModel.class, productDetailHolder);
    builder.put(ProductImagesViewModel.class, productImagesHolder);
    // The category product list uses the reader-based holder, while the search list two lines
    // below uses the writer-based one.
    builder.put(DefaultProductListCategoryViewModel.class, productListHolder);
    builder.put(ProductListSearchViewModel.class, productListSearchHolder);
    // The map of creators is fixed once built here, and every inject method shares it.
    injectingViewModelFactoryProvider = DoubleCheck.provider(MapFactory.create(builder.build()));
  }

  @Override
  public void inject(CatalogFragment target) {
    // Each feature API is fetched from the graph on every injection, and checkNotNullFromComponent
    // throws NullPointerException if the graph returns null.
    target.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
    target.addressSelectorFeatureApi = Preconditions.checkNotNullFromComponent(appProvider.getAddressSelectorFeatureApi());
    target.selectServiceFeatureApi = Preconditions.checkNotNullFromComponent(appProvider.getSelectServiceFeatureApi());
    target.ordersFeatureApi = Preconditions.checkNotNullFromComponent(appProvider.getOrdersFeatureApi());
    // Not taken from the graph: each injection gets a fresh mapper instance.
    target.storiesFeatureApi = new StoriesMapperImpl();
  }

  @Override
  public void inject(CatalogFragment2 target) {
    // Same as the other catalog fragment, except that this one receives no select-service API.
    target.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
    target.addressSelectorFeatureApi = Preconditions.checkNotNullFromComponent(appProvider.getAddressSelectorFeatureApi());
    target.ordersFeatureApi = Preconditions.checkNotNullFromComponent(appProvider.getOrdersFeatureApi());
    target.storiesFeatureApi = new StoriesMapperImpl();
  }

  @Override
  public void inject(CategorySelectionDialogFragment target) {
    // Screens that only need view models receive just the shared factory.
    target.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public void inject(CatalogNestedCategoriesFragment target) {
    target.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public void inject(TabIds target) {
    target.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public void inject(AdultCategoryDialog target) {
    target.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public void inject(ProductDetailFragment target) {
    target.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public void inject(ProductFullImageFragment target) {
    target.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public void inject(ProductListSearchFragment target) {
    target.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public void inject(ProductListFragment target) {
    target.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public void inject(StoreUnavailableDialogFragment target) {
    target.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public void inject(FilterManagerFragment target) {
    target.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public void inject(FilterFragment target) {
    target.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public void inject(FilterValueSelectFragment target) {
    // This screen's field is named viewModelFactory rather than abstractViewModelFactory, so the
    // assignment must follow each target's own field name.
    target.viewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public void inject(CatalogFilterInfoDialog target) {
    // Dialogs take the same shared factory as fragments do.
    target.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }
}
