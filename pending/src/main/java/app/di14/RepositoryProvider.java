/*
 * Builds one of four objects, chosen by caseIndex, from three dependency providers that are each
 * read once per get() in the order first, second, third. The values are cast to the constructor's
 * parameter types in that same order, so each provider has to be wired to the position its case
 * expects. Every call makes a new instance, and any caseIndex other than 0, 1 or 2 builds
 * PromoCodeRepositoryImpl.
 */
package app.di14;

import android.content.SharedPreferences;

import app.chat.service.MessageStorage;
import app.data.PreferenceManagerImpl;
import app.data.ShopServiceJsonParser;
import app.preferences.PreferenceManager;
import app.repository.AddressRepositoryImpl;
import app.repository.PromoCodeRepositoryImpl;

import com.google.gson.Gson;

import repository.FeatureTogglesRepository;
import repository.UserSessionRepository;

import ru.sysavik.client.network.service.AddressService;
import ru.sysavik.client.network.service.PromoCodeService;

public final class RepositoryProvider implements yb.c_2 {
    /**
     * Set once at construction. 0 builds ChatRepository, 1 builds PreferenceManagerImpl, 2 builds
     * AddressRepositoryImpl, and any other value builds the promo-code repository.
     */
    public final int caseIndex;
    private final lc.a_2 firstDependency;
    private final lc.a_2 secondDependency;
    private final lc.a_2 thirdDependency;

    public RepositoryProvider(lc.a_2 firstDependency, lc.a_2 secondDependency, lc.a_2 thirdDependency, int caseIndex) {
        this.caseIndex = caseIndex;
        this.firstDependency = firstDependency;
        this.secondDependency = secondDependency;
        this.thirdDependency = thirdDependency;
    }

    @Override
    public final Object get() {
        switch (this.caseIndex) {
            case 0: {
                // For this case the first provider must give a VisitorRepository, the second an
                // AuthRepository and the third a MessageStorage. A provider wired to another
                // position fails at these casts with ClassCastException.
                VisitorRepository visitorRepository = (VisitorRepository) this.firstDependency.get();
                AuthRepository authRepository = (AuthRepository) this.secondDependency.get();
                MessageStorage messageStorage = (MessageStorage) this.thirdDependency.get();
                return new ChatRepository(visitorRepository, authRepository, messageStorage);
            }
            case 1: {
                // SharedPreferences, Gson and the parser feed PreferenceManagerImpl, positionally,
                // in that order.
                SharedPreferences preferences = (SharedPreferences) this.firstDependency.get();
                Gson gson = (Gson) this.secondDependency.get();
                ShopServiceJsonParser parser = (ShopServiceJsonParser) this.thirdDependency.get();
                return new PreferenceManagerImpl(preferences, gson, parser);
            }
            case 2: {
                AddressService service = (AddressService) this.firstDependency.get();
                PreferenceManager preferenceManager = (PreferenceManager) this.secondDependency.get();
                UserSessionRepository userSessionRepository = (UserSessionRepository) this.thirdDependency.get();
                return new AddressRepositoryImpl(service, preferenceManager, userSessionRepository);
            }
            // Reached for every caseIndex outside 0 to 2, negatives included.
            default: {
                PromoCodeService service = (PromoCodeService) this.firstDependency.get();
                PreferenceManager preferenceManager = (PreferenceManager) this.secondDependency.get();
                FeatureTogglesRepository featureTogglesRepository = (FeatureTogglesRepository) this.thirdDependency.get();
                return new PromoCodeRepositoryImpl(service, preferenceManager, featureTogglesRepository);
            }
        }
    }
}
