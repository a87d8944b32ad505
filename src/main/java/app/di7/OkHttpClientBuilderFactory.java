package app.di7;

import app.network.AppHeadersInterceptor;
import app.network.AuthInterceptor2;
import app.network.SessionCookieInterceptor;
import app.network.SessionManager;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Provides the OkHttp builder shared by both service factories: the HTTP cache and the app's
 * interceptors, in the order a request passes them.
 */
public final class OkHttpClientBuilderFactory implements javax.inject.Provider<OkHttpClient.Builder> {

    /**
     * Kept but not read by get().
     */
    private final ClientConfig appModule;
    private final javax.inject.Provider<Cache> cache;
    private final javax.inject.Provider<AppHeadersInterceptor> appHeadersInterceptor;
    private final SessionManager sessionManager;
    private final javax.inject.Provider<AuthInterceptor2> authInterceptor;
    private final javax.inject.Provider<SessionCookieInterceptor> sessionCookieInterceptor;

    public OkHttpClientBuilderFactory(ClientConfig clientConfig, javax.inject.Provider<Cache> cache,
                                      javax.inject.Provider<AppHeadersInterceptor> appHeadersInterceptor,
                                      SessionManager sessionManager,
                                      javax.inject.Provider<AuthInterceptor2> authInterceptor,
                                      javax.inject.Provider<SessionCookieInterceptor> sessionCookieInterceptor) {
        appModule = clientConfig;
        this.cache = cache;
        this.appHeadersInterceptor = appHeadersInterceptor;
        this.sessionManager = sessionManager;
        this.authInterceptor = authInterceptor;
        this.sessionCookieInterceptor = sessionCookieInterceptor;
    }

    @Override
    public final OkHttpClient.Builder get() {
        // The session's token and cookie are set before AuthInterceptor2 runs, so a refresh can
        // compare the sent token with the stored one; the cookies of every answer, the refresh's
        // included, are saved last.
        return new OkHttpClient.Builder()
                .cache(cache.get())
                .addInterceptor(appHeadersInterceptor.get())
                .addInterceptor(sessionManager)
                .addInterceptor(authInterceptor.get())
                .addInterceptor(sessionCookieInterceptor.get());
    }
}
