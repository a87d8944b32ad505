package app.di13;

import app.catalog.category2.CategorySelectionDialogFragment;
import app.catalog.category2.CategorySelectionViewModel;
import app.catalog.category.SelectedCategoryViewModel;
import app.catalog.sort.SortViewModel;
import catalog.nested.CatalogNestedCategoriesFragment;
import app.catalog.sort.TabIds;
import app.galdeno.ui.AdultCategoryDialog;
import app.galdeno.ui.AdultCategoryViewModel;
import app.listeners.CatalogFragment;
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
  private final appcomponent.AppComponent appProvider;
  private final Provider<InjectingViewModelFactory> injectingViewModelFactoryProvider;

  AppComponentImpl(appcomponent.AppComponent appProvider) {
    this.appProvider = appProvider;
    Factory catalogHolder = CatalogViewModelFactory.create(
        appProvider::getBasketInteractor,
        appProvider::getFilterInteractor,
        appProvider::getGeoInteractor,
        appProvider::getSessionInteractor,
        appProvider::getPromoInteractor,
        appProvider::getStoriesRepository,
        appProvider::getReporter,
        appProvider::getConfigInteractor,
        appProvider::getSettingsInteractor,
        appProvider::getAddressInteractor,
        appProvider::getAnalyticsTracker,
        appProvider::getFilterRepository,
        appProvider::getNotificationInteractor,
        appProvider::getPushRepository,
        appProvider::getCartRepository,
        appProvider::getFirstMapper,
        appProvider::getSecondMapper);
    Factory storeUnavailableHolder = InstanceFactory.create(
        (app.viewmodel.AssistedFactory) StoreUnavailableViewModel::new);
    Factory adultCategoryHolder = InstanceFactory.create(
        (app.viewmodel.AssistedFactory) AdultCategoryViewModel::new);
    Factory sortHolder = InstanceFactory.create(
        (app.viewmodel.AssistedFactory) SortViewModel::new);
    Factory categorySelectionHolder = InstanceFactory.create((app.viewmodel.AssistedFactory) handle ->
        new CategorySelectionViewModel(handle, appProvider.getAnalyticsTracker(), appProvider.getDiscountRepository()));
    Factory selectedCategoryHolder = InstanceFactory.create((app.viewmodel.AssistedFactory) handle ->
        new SelectedCategoryViewModel(handle, appProvider.getReporter(), appProvider.getAnalyticsTracker()));
    MapProviderFactory.Builder builder = MapProviderFactory.builder(6);
    builder.put(CatalogViewModel.class, catalogHolder);
    builder.put(StoreUnavailableViewModel.class, storeUnavailableHolder);
    builder.put(AdultCategoryViewModel.class, adultCategoryHolder);
    builder.put(SortViewModel.class, sortHolder);
    builder.put(CategorySelectionViewModel.class, categorySelectionHolder);
    builder.put(SelectedCategoryViewModel.class, selectedCategoryHolder);
    injectingViewModelFactoryProvider = DoubleCheck.provider(MapFactory.create(builder.build()));
  }

  @Override
  public void inject(CatalogFragment target) {
    target.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
    target.addressSelectorFeatureApi = Preconditions.checkNotNullFromComponent(appProvider.getLogger());
    target.storiesFeatureApi = new StoriesMapperImpl();
  }

  @Override
  public void inject(CategorySelectionDialogFragment target) {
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
  public void inject(StoreUnavailableDialogFragment target) {
    target.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }
}
