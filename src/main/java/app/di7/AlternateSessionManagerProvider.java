/*
 * Provider that builds a service factory bound to the configuration's main API URL from an
 * injected OkHttp builder, Gson, configuration and HTTP exception factory. Each get() resolves all
 * four providers and constructs a new factory, so any sharing depends on the DoubleCheck wrapper
 * the component puts around it.
 */
package app.di7;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import ru.sysavik.client.network.HttpAdvancedExceptionHandlingFactory;

public final class AlternateSessionManagerProvider implements javax.inject.Provider {

    private final ClientConfig appModule;
    private final javax.inject.Provider<OkHttpClient.Builder> okHttpClientBuilder;
    private final javax.inject.Provider<Gson> gson;
    private final javax.inject.Provider<app.config.AppConfig> configuration;
    private final javax.inject.Provider<HttpAdvancedExceptionHandlingFactory> httpExceptionFactory;

    public AlternateSessionManagerProvider(ClientConfig clientConfig, javax.inject.Provider<OkHttpClient.Builder> okHttpClientBuilder, javax.inject.Provider<Gson> gson, javax.inject.Provider<app.config.AppConfig> configuration, javax.inject.Provider<HttpAdvancedExceptionHandlingFactory> httpExceptionFactory) {
        appModule = clientConfig;
        this.okHttpClientBuilder = okHttpClientBuilder;
        this.gson = gson;
        this.configuration = configuration;
        this.httpExceptionFactory = httpExceptionFactory;
    }

    @Override
    public final Object get() {
        // The four providers are resolved left to right before construction, so a null check
        // failing in the configuration or Gson provider surfaces from this get().
        return provideAlternateApiServiceFactory(
                okHttpClientBuilder.get(),
                gson.get(),
                configuration.get(),
                httpExceptionFactory.get()
        );
    }

    // Builds the factory for the main API URL of the configuration.
    private app.network.ServiceFactoryImpl provideAlternateApiServiceFactory(OkHttpClient.Builder okHttpClientBuilder,
                Gson gson, app.config.AppConfig config,
                HttpAdvancedExceptionHandlingFactory exceptionFactory) {
        // The URL is read at call time from whatever configuration object the provider returned.
        return new app.network.ServiceFactoryImpl(config.getApiUrl(), okHttpClientBuilder, gson, exceptionFactory);
    }

}
