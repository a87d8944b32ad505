/*
 * Builds one of five objects, chosen by caseIndex, from two dependency providers read in order,
 * first then second. Each value is cast to the chosen constructor's parameter type at its
 * position. Every get() constructs a new object. Cases 0 to 3 are listed, and any other index
 * builds CategoriesRepositoryImpl from a CategoryService and a PreferenceManager.
 */
package app.di14;

import android.content.Context;

import analytics.AnalyticsManager;
import analytics.OrderScreenAnalytics;
import app.chat.service.TokenStorage;
import app.config.AppConfig;
import app.dispatch2.DispatcherHolder;
import app.onboarding.OnBoardingStorage;
import app.payment.googlepay.GooglePayTokenProvider;
import app.preferences.PreferenceManager;
import app.repository.CategoriesRepositoryImpl;
import app.switchapp.SwitchAppInteractorImpl;
import picker.Selector;

import ru.sysavik.client.network.service.CategoryService;

public final class ServiceProvider implements yb.c_2 {
    /**
     * Set at construction. The two providers must supply the types this index's case casts to, or
     * get() throws ClassCastException.
     */
    public final int caseIndex;
    private final lc.a_2 firstDependency;
    private final lc.a_2 secondDependency;

    public ServiceProvider(lc.a_2 firstDependency, lc.a_2 secondDependency, int caseIndex) {
        this.caseIndex = caseIndex;
        this.firstDependency = firstDependency;
        this.secondDependency = secondDependency;
    }

    @Override
    public final Object get() {
        switch (this.caseIndex) {
            case 0: {
                // Case 0 builds an AuthInteractor. Token storage comes from the first provider and
                // the visitor repository from the second, which matches the constructor's
                // parameter order.
                TokenStorage tokenStorage = (TokenStorage) this.firstDependency.get();
                VisitorRepository visitorRepository = (VisitorRepository) this.secondDependency.get();
                return new AuthInteractor(tokenStorage, visitorRepository);
            }
            case 1: {
                AnalyticsManager analyticsManager = (AnalyticsManager) this.firstDependency.get();
                Selector selector = (Selector) this.secondDependency.get();
                return new OrderScreenAnalytics(analyticsManager, selector);
            }
            case 2: {
                DispatcherHolder dispatcherHolder = (DispatcherHolder) this.firstDependency.get();
                OnBoardingStorage onBoardingStorage = (OnBoardingStorage) this.secondDependency.get();
                return new SwitchAppInteractorImpl(dispatcherHolder, onBoardingStorage);
            }
            case 3: {
                // Context must come from the first provider and AppConfig from the second; swapped
                // wiring fails at the Context cast.
                Context context = (Context) this.firstDependency.get();
                AppConfig appConfig = (AppConfig) this.secondDependency.get();
                return new GooglePayTokenProvider(context, appConfig);
            }
            default: {
                CategoryService service = (CategoryService) this.firstDependency.get();
                PreferenceManager preferenceManager = (PreferenceManager) this.secondDependency.get();
                return new CategoriesRepositoryImpl(service, preferenceManager);
            }
        }
    }
}
