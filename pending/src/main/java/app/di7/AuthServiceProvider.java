package app.di7;

import androidx.core.view.h1_2;
import androidx.recyclerview.widget.x_2;

import ru.sysavik.client.network.service.AuthService;
import ru.sysavik.client.network.service.GalveNorService;
import ru.sysavik.client.network.service.PromoCodeService;
import ru.sysavik.client.network.service.ServiceFactory;
import ru.sysavik.client.network.service.TokenService;

/**
 * Serves one of four auth-related interfaces: 0 auth, 1 GalveNor, 2 promo code, anything else
 * token.
 */
public final class AuthServiceProvider implements inject.Provider {

    private final h1_2 retrofit;
    private final provider.Provider serviceFactoryProvider;
    public final int serviceIndex;

    @Override
    public final Object get() {
        // Indices above 2 or below 0 all yield the token service; the component relies on index 3
        // for it.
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

    public AuthServiceProvider(h1_2 retrofit,  provider.Provider serviceFactoryProvider, int serviceIndex) {
        this.serviceIndex = serviceIndex;
        this.retrofit = retrofit;
        this.serviceFactoryProvider = serviceFactoryProvider;
    }

    private TokenService provideTokenService() {
        // Every service here is created from the same retrofit holder and serviceFactory pair
        // passed to the constructor.
        TokenService result = (TokenService) x_2.d(retrofit, (ServiceFactory) serviceFactoryProvider.get(), "serviceFactory", TokenService.class);
        // The result is checked before it is handed back.
        preconditions.AddressMapper.checkProvided(result);
        return result;
    }


    private PromoCodeService providePromoCodeService() {
        PromoCodeService result = (PromoCodeService) x_2.d(retrofit, (ServiceFactory) serviceFactoryProvider.get(), "serviceFactory", PromoCodeService.class);
        preconditions.AddressMapper.checkProvided(result);
        return result;
    }

    private GalveNorService provideGalveNorService() {
        GalveNorService result = (GalveNorService) x_2.d(retrofit, (ServiceFactory) serviceFactoryProvider.get(), "serviceFactory", GalveNorService.class);
        preconditions.AddressMapper.checkProvided(result);
        return result;
    }

    private AuthService provideAuthService() {
        AuthService result = (AuthService) x_2.d(retrofit, (ServiceFactory) serviceFactoryProvider.get(), "serviceFactory", AuthService.class);
        preconditions.AddressMapper.checkProvided(result);
        return result;
    }

}
