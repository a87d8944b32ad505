/*
 * One Factory class serves four bindings, chosen by providerId: 0 creates the ConfigurationApi
 * from Retrofit, 1 builds the OkHttpClient, 2 creates a GeoLocationSource from a Context, and the
 * default returns a CartRepositoryImpl. The three-argument constructor relies on module and
 * dependency being cast per case. The two-argument constructor fixes the id at 3 and stores a
 * second provider as the module, which the default branch reads through a Provider cast.
 */
package app.di.module;

import android.content.Context;

import androidx.core.view.DBUtil;

import app.service.Intrinsics;

import app.retrofit.Retrofit;

import okhttp3.OkHttpClient;

import auth.TokenAuthenticator;

import ru.sysavik.client.network.service.CartService;

import network.HeaderInterceptor;

import network.NetworkConfig;

import config.ApiConfig;

import api.ConfigurationApi;

import result.ResultKt;

import geo.GeoLocationSource;

import app.api.Api;

import prefs.PreferenceManager;

import app.repository.CartRepositoryImpl;

import store.StoreSource;

import binding.Factory;

public final class CoreServiceProvider implements Factory {
    public final int providerId;
    private final Object module;
    private final inject.Provider dependencyProvider;

    public CoreServiceProvider(Object module, inject.Provider dependencyProvider, int providerId) {
        this.providerId = providerId;
        this.module = module;
        this.dependencyProvider = dependencyProvider;
    }

    @Override
    public final Object get() {
        switch (providerId) {
            case 0: {
                StoreSource module = (StoreSource) this.module;
                Retrofit retrofit = (Retrofit) dependencyProvider.get();
                module.getClass();
                Intrinsics.checkNotNullParameter(retrofit, "retrofit");
                Object obj = retrofit.create(ConfigurationApi.class);
                Intrinsics.checkNotNullExpressionValue(obj, "retrofit.create(\n       …igurationApi::class.java)");
                return (ConfigurationApi) obj;
            }
            case 1: {
                DBUtil module = (DBUtil) this.module;
                TokenAuthenticator authenticator = (TokenAuthenticator) dependencyProvider.get();
                module.getClass();

                int i = NetworkConfig.mode;
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // The shared configurator runs first, so the authenticator and timeouts set below
                // replace any it set, and HeaderInterceptor is added after any interceptors it
                // added.
                NetworkConfig.CONFIGURATOR.apply(builder);
                // A null authenticator leaves whatever authenticator the builder already has in
                // place.
                if (authenticator != null) {
                    builder.authenticator(authenticator);
                }

                Number number = ApiConfig.connectTimeout();
                // Each timeout is applied only when ApiConfig returns a value. For example, 15
                // with a unit of seconds becomes connectTimeout(15, SECONDS), while null keeps the
                // builder's existing setting.
                if (number != null) {
                    builder.connectTimeout(number.longValue(), ApiConfig.timeUnit());
                }

                Number readTimeout = ApiConfig.readTimeout();
                if (readTimeout != null) {
                    builder.readTimeout(readTimeout.longValue(), ApiConfig.timeUnit());
                }

                Number writeTimeout = ApiConfig.writeTimeout();
                if (writeTimeout != null) {
                    builder.writeTimeout(writeTimeout.longValue(), ApiConfig.timeUnit());
                }

                Number callTimeout = ApiConfig.callTimeout();
                if (callTimeout != null) {
                    builder.callTimeout(callTimeout.longValue(), ApiConfig.timeUnit());
                }
                builder.addInterceptor(new HeaderInterceptor());

                return new OkHttpClient(builder);
            }
            case 2: {
                ResultKt module = (ResultKt) this.module;
                Context context = (Context) dependencyProvider.get();
                module.getClass();
                Intrinsics.checkParameterIsNotNull(context, "context");
                Api<Api.ApiOptions.NoOptions> api = locations.LocationApis.API;
                return new GeoLocationSource(context);
            }
            default: {
                // The CartService comes from dependencyProvider and the PreferenceManager from
                // module, which here must itself be an inject.Provider.
                CartService cartService = (CartService) dependencyProvider.get();
                PreferenceManager preferenceManager = (PreferenceManager) ((inject.Provider) module).get();
                return new CartRepositoryImpl(cartService, preferenceManager);
            }
        }
    }

    /**
     * The argument order differs from the other constructor: the CartService provider comes first
     * and the PreferenceManager provider second.
     */
    public CoreServiceProvider(inject.Provider dependencyProvider, inject.Provider module) {
        this.providerId = 3;
        this.dependencyProvider = dependencyProvider;
        this.module = module;
    }
}
