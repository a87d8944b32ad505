/*
 * Provider that builds a service factory for the configuration's Diginetica URL, fed by the same
 * OkHttp builder, Gson, configuration and exception factory providers as the main-API factory.
 * Each get() resolves all four providers and creates a new factory; the component wraps it in
 * DoubleCheck, and only the Diginetica service is created from it.
 */
package app.di7;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import ru.sysavik.client.network.HttpAdvancedExceptionHandlingFactory;

public final class SessionManagerProvider implements javax.inject.Provider {

    private final javax.inject.Provider<Gson> gson;

    private final ClientConfig appModule;

    private final javax.inject.Provider<app.config.AppConfig> configuration;

    private final javax.inject.Provider<OkHttpClient.Builder> okHttpClientBuilder;

    private final javax.inject.Provider<HttpAdvancedExceptionHandlingFactory> httpExceptionFactory;

    public SessionManagerProvider(ClientConfig clientConfig, javax.inject.Provider<OkHttpClient.Builder> okHttpClientBuilder,  javax.inject.Provider<Gson> gson,  javax.inject.Provider<app.config.AppConfig> configuration, javax.inject.Provider<HttpAdvancedExceptionHandlingFactory> httpExceptionFactory) {
        appModule = clientConfig;
        this.okHttpClientBuilder = okHttpClientBuilder;
        this.gson = gson;
        this.configuration = configuration;
        this.httpExceptionFactory = httpExceptionFactory;
    }


    @Override
    public final Object get() {
        // Arguments are evaluated left to right, so the OkHttp builder provider runs first; since
        // the component's builder is DoubleCheck-cached, this factory and the main one receive the
        // same builder object.
        return provideApiServiceFactory(

                okHttpClientBuilder.get(),

                gson.get(),

                configuration.get(),

                httpExceptionFactory.get()
        );
    }

    // Builds the factory for the Diginetica URL of the configuration.
    private app.network.ServiceFactoryImpl provideApiServiceFactory(OkHttpClient.Builder okHttpClientBuilder,
                                                    Gson gson, app.config.AppConfig config,
                                                    HttpAdvancedExceptionHandlingFactory exceptionFactory) {
        return new app.network.ServiceFactoryImpl(config.getDigineticaUrl(), okHttpClientBuilder, gson, exceptionFactory);
    }

}
