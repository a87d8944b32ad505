package app.kit;

import analytics.api.AnalyticsErrorReporter;

import app.tracking.EventTracker;
import app.viewmodel.InjectingViewModelFactory;

import appcomponent.AppComponent;

import factories.MapFactory;

import presentation.StoriesViewModelFactory;

import repository2.StoriesRepository;

import stories.StoriesFragment;
import stories.viewmodel.StoriesViewModel;
import stories.viewmodel.StoriesViewModelBinder;

/**
 * Wires the stories screen: three app-level dependencies feed the single stories view model
 * factory.
 */
final class DaggerKitComponent implements KitComponent {

    private yb.d_2 storiesViewModelHolder;
    private lc.a_2<StoriesRepository> storiesRepository;
    private lc.a_2<AnalyticsErrorReporter> analyticsErrorReporter;
    private lc.a_2<EventTracker> eventTracker;
    private lc.a_2<InjectingViewModelFactory> viewModelFactory;

    /**
     * The providers must exist before StoriesViewModelFactory is built, since it captures these
     * fields.
     */
    DaggerKitComponent(AppComponent appComponent) {
        storiesRepository = new OptionsProvider(appComponent);
        analyticsErrorReporter = new CartProvider(appComponent);
        eventTracker = new ClockProvider(appComponent);

        storiesViewModelHolder = StoriesViewModelBinder.create(new StoriesViewModelFactory(
                storiesRepository, analyticsErrorReporter, eventTracker));

        // Map sized for one entry, the only view model this component supplies.
        yb.e_2.a_2 builder = yb.e_2.b(1);
        builder.b(StoriesViewModel.class, storiesViewModelHolder);
        viewModelFactory = yb.f.a(MapFactory.create(builder.a()));
    }

    @Override
    public void inject(StoriesFragment fragment) {
        // The same factory instance is handed to every injected fragment.
        fragment.viewModelFactory = viewModelFactory.get();
    }

    /**
     * Supplies the event tracker, despite the provider's name.
     */
    private static final class ClockProvider implements lc.a_2 {

        private final AppComponent appComponent;

        ClockProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Object get() {
            EventTracker eventTracker = appComponent.getEventTracker();
            c5.a_2.d(eventTracker);
            return eventTracker;
        }
    }

    /**
     * Supplies the analytics error reporter, despite the provider's name.
     */
    private static final class CartProvider implements lc.a_2 {

        private final AppComponent appComponent;

        CartProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Object get() {
            AnalyticsErrorReporter analyticsErrorReporter = appComponent.getAnalyticsErrorReporter();
            c5.a_2.d(analyticsErrorReporter);
            return analyticsErrorReporter;
        }
    }

    /**
     * Supplies the stories repository, despite the provider's name.
     */
    private static final class OptionsProvider implements lc.a_2 {

        private final AppComponent appComponent;

        OptionsProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Object get() {
            StoriesRepository storiesRepository = appComponent.getStoriesRepository();
            c5.a_2.d(storiesRepository);
            return storiesRepository;
        }
    }
}
