/*
 * Provider class that the component instantiates once per auth-related service, each time with its
 * own index; get() switches on that index and asks the network module to create the chosen
 * interface from the current service factory.
 */
package app.di7;

import dagger.internal.Preconditions;

import ru.sysavik.client.network.service.AuthService;
import ru.sysavik.client.network.service.GalveNorService;
import ru.sysavik.client.network.service.PromoCodeService;
import ru.sysavik.client.network.service.ServiceFactory;
import ru.sysavik.client.network.service.TokenService;

/**
 * Serves one of four auth-related interfaces: 0 auth, 1 GalveNor, 2 promo code, anything else
 * token.
 */
public final class AuthServiceProvider implements javax.inject.Provider {

    private final NetworkModule retrofit;
    private final javax.inject.Provider serviceFactoryProvider;
    /**
     * Fixed at construction; the component passes 0 for auth, 1 for GalveNor, 2 for promo code and
     * 3 for token, so 3 reaches the default branch.
     */
    public final int serviceIndex;

    @Override
    public final Object get() {
        switch (serviceIndex) {
            case 0:
                return provideAuthService();
            case 1:
                return provideGalveNorService();
            case 2:
                return providePromoCodeService();
            default:
                return provideTokenService();
        }
    }

    public AuthServiceProvider(NetworkModule retrofit, javax.inject.Provider serviceFactoryProvider, int serviceIndex) {
        this.serviceIndex = serviceIndex;
        this.retrofit = retrofit;
        this.serviceFactoryProvider = serviceFactoryProvider;
    }

    private TokenService provideTokenService() {
        // The factory provider is queried on every call, and the result of provideService is cast
        // to the requested interface, which throws ClassCastException on a mismatch.
        TokenService result = (TokenService) retrofit.provideService((ServiceFactory) serviceFactoryProvider.get(), TokenService.class);
        // Dagger's check throws NullPointerException if the module returned null, so this provider
        // never hands out null.
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }


    private PromoCodeService providePromoCodeService() {
        PromoCodeService result = (PromoCodeService) retrofit.provideService((ServiceFactory) serviceFactoryProvider.get(), PromoCodeService.class);
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }

    private GalveNorService provideGalveNorService() {
        GalveNorService result = (GalveNorService) retrofit.provideService((ServiceFactory) serviceFactoryProvider.get(), GalveNorService.class);
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }

    private AuthService provideAuthService() {
        AuthService result = (AuthService) retrofit.provideService((ServiceFactory) serviceFactoryProvider.get(), AuthService.class);
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }

}
