/*
 * Wires the stories screen: three providers each fetch one dependency from the parent AppComponent
 * on every get, and all three feed a StoriesViewModelFactory. That factory is registered in a
 * one-entry map keyed by StoriesViewModel.class, which MapFactory turns into an
 * InjectingViewModelFactory. DoubleCheck keeps that factory as one instance, so every inject call
 * hands the same factory to the fragment.
 */
package app.kit;

import analytics.api.AnalyticsErrorReporter;

import app.tracking.EventTracker;
import app.viewmodel.InjectingViewModelFactory;

import appcomponent.AppComponent;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import factories.MapFactory;

import presentation.StoriesViewModelFactory;

import repository2.StoriesRepository;

import stories.StoriesFragment;
import stories.viewmodel.StoriesViewModel;
import stories.di.StoriesComponent;

final class DaggerKitComponent implements StoriesComponent {

    private Provider storiesViewModelHolder;
    private Provider<StoriesRepository> storiesRepository;
    private Provider<AnalyticsErrorReporter> analyticsErrorReporter;
    private Provider<EventTracker> eventTracker;
    private Provider<InjectingViewModelFactory> viewModelFactory;

    DaggerKitComponent(AppComponent appComponent) {
        // The three lookups must be assigned before the StoriesViewModelFactory is built, since it
        // receives the fields' current values and would otherwise get nulls.
        storiesRepository = new OptionsProvider(appComponent);
        analyticsErrorReporter = new CartProvider(appComponent);
        eventTracker = new ClockProvider(appComponent);

        // InstanceFactory wraps the already built StoriesViewModelFactory so it can sit in the map
        // as a provider.
        storiesViewModelHolder = InstanceFactory.create(new StoriesViewModelFactory(
                storiesRepository, analyticsErrorReporter, eventTracker));

        // Sized for the single entry put below.
        MapProviderFactory.Builder builder = MapProviderFactory.builder(1);
        builder.put(StoriesViewModel.class, storiesViewModelHolder);
        viewModelFactory = DoubleCheck.provider(MapFactory.create(builder.build()));
    }

    @Override
    public void inject(StoriesFragment fragment) {
        // Only the view model factory is injected; the fragment field is assigned directly, so it
        // must be visible to this package.
        fragment.abstractViewModelFactory = viewModelFactory.get();
    }

    /**
     * Supplies the EventTracker, which the component returns from getFilterRepository.
     */
    private static final class ClockProvider implements Provider {

        private final AppComponent appComponent;

        ClockProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Object get() {
            EventTracker eventTracker = appComponent.getFilterRepository();
            // checkNotNullFromComponent throws if the component returns null, so a missing binding
            // shows up at the first get.
            Preconditions.checkNotNullFromComponent(eventTracker);
            return eventTracker;
        }
    }

    /**
     * Supplies the AnalyticsErrorReporter, fetched again on each get.
     */
    private static final class CartProvider implements Provider {

        private final AppComponent appComponent;

        CartProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Object get() {
            AnalyticsErrorReporter analyticsErrorReporter = appComponent.getAnalyticsErrorReporter();
            Preconditions.checkNotNullFromComponent(analyticsErrorReporter);
            return analyticsErrorReporter;
        }
    }

    /**
     * Supplies the StoriesRepository, fetched again on each get.
     */
    private static final class OptionsProvider implements Provider {

        private final AppComponent appComponent;

        OptionsProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Object get() {
            StoriesRepository storiesRepository = appComponent.getStoriesRepository();
            Preconditions.checkNotNullFromComponent(storiesRepository);
            return storiesRepository;
        }
    }
}
