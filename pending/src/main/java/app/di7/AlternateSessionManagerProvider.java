package app.di7;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import ru.sysavik.client.network.HttpAdvancedExceptionHandlingFactory;

/**
 * Provides the service factory for the main API URL. It is shared by every Retrofit service except
 * Diginetica.
 */
public final class AlternateSessionManagerProvider implements inject.Provider {

    /**
     * Kept but not read by get().
     */
    private final ClientConfig appModule;
    private final provider.Provider<OkHttpClient.Builder> okHttpClientBuilder;
    private final provider.Provider<Gson> gson;
    private final provider.Provider<app.config.AppConfig> configuration;
    private final provider.Provider<HttpAdvancedExceptionHandlingFactory> httpExceptionFactory;

    public AlternateSessionManagerProvider(ClientConfig clientConfig, provider.Provider<OkHttpClient.Builder> okHttpClientBuilder, provider.Provider<Gson> gson, provider.Provider<app.config.AppConfig> configuration, provider.Provider<HttpAdvancedExceptionHandlingFactory> httpExceptionFactory) {
        appModule = clientConfig;
        this.okHttpClientBuilder = okHttpClientBuilder;
        this.gson = gson;
        this.configuration = configuration;
        this.httpExceptionFactory = httpExceptionFactory;
    }

    @Override
    public final Object get() {
        // Same dependencies as SessionManagerProvider; only the URL taken from the config differs.
        return provideAlternateApiServiceFactory(
                okHttpClientBuilder.get(),
                gson.get(),
                configuration.get(),
                httpExceptionFactory.get()
        );
    }

    // Builds the factory for the main API URL of the configuration.
    private app.network.DefaultServiceFactory provideAlternateApiServiceFactory(OkHttpClient.Builder okHttpClientBuilder,
                Gson gson, app.config.AppConfig config,
                HttpAdvancedExceptionHandlingFactory exceptionFactory) {
        // The URL comes from the config at creation time, so a later config change does not reach
        // an already cached factory.
        return new app.network.DefaultServiceFactory(config.getApiUrl(), okHttpClientBuilder, gson, exceptionFactory);
    }

}
