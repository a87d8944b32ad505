/*
 * One Factory class serves four bindings, chosen by providerId: 0 builds the Retrofit instance, 1
 * returns the FileDao from the chat database, 2 creates a location client from a Context, and any
 * other id creates an online MapKit SearchManager. The module and dependency fields are untyped
 * and cast per case, so the constructor arguments must match the id. Each get() call fetches its
 * dependency again.
 */
package app.di.module;

import android.content.Context;

import androidx.core.view.DBUtil;

import app.service.Intrinsics;

import app.retrofit.Retrofit;

import app.chat.storage.FileDao;

import app.util2.AddressMapper;

import com.calvizo.chat.data.local.db.database.ChatDatabase;
import com.google.gson.GsonBuilder;
import com.yandex.mapkit.search.SearchFactory;
import com.yandex.mapkit.search.SearchManager;
import com.yandex.mapkit.search.SearchManagerType;

import okhttp3.OkHttpClient;

import converter.GsonConverterFactory;

import result.ResultKt;

import app.api.Api;

import config.ApiConfig;

import binding.Factory;

import store.StoreSource;

public final class ClientServiceProvider implements Factory {
    public final int providerId;
    private final Object module;
    private final inject.Provider dependencyProvider;

    public ClientServiceProvider(Object module, inject.Provider dependencyProvider, int providerId) {
        this.providerId = providerId;
        this.module = module;
        this.dependencyProvider = dependencyProvider;
    }

    @Override
    public final Object get() {
        switch (providerId) {
            case 0: {
                StoreSource module = (StoreSource) this.module;
                OkHttpClient okHttpClient = (OkHttpClient) dependencyProvider.get();
                module.getClass();
                Intrinsics.checkNotNullParameter(okHttpClient, "okHttpClient");
                Retrofit.Builder builder = new Retrofit.Builder();
                // The base URL is ApiConfig's scheme and host joined by "://"; no path or trailing
                // slash is added here.
                builder.baseUrl(ApiConfig.scheme() + "://" + ApiConfig.host());
                builder.client(okHttpClient);
                GsonBuilder gsonBuilder = new GsonBuilder();
                // Lenient Gson accepts slightly malformed JSON, such as unquoted names or
                // single-quoted strings, instead of failing the parse.
                gsonBuilder.setLenient();
                builder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));
                return builder.build();
            }
            case 1: {
                ResultKt module = (ResultKt) this.module;
                ChatDatabase chatDatabase = (ChatDatabase) dependencyProvider.get();
                module.getClass();
                Intrinsics.checkNotNullParameter(chatDatabase, "chatDatabase");
                FileDao fileDao = chatDatabase.getMessageDao();
                AddressMapper.requireNonNullProvision(fileDao);
                return fileDao;
            }
            case 2: {
                ResultKt module = (ResultKt) this.module;
                Context context = (Context) dependencyProvider.get();
                module.getClass();
                Intrinsics.checkParameterIsNotNull(context, "context");
                Api<Api.ApiOptions.NoOptions> api = locations.LocationApis.API;
                return new com.google.android.gms.internal.location.LocationClientImpl(context);
            }
            // Reached for every id of 3 or more and for negative ids.
            default: {
                DBUtil module = (DBUtil) this.module;
                Context context = (Context) dependencyProvider.get();
                module.getClass();
                Intrinsics.checkParameterIsNotNull(context, "context");

                // Initialize the SearchFactory with the context
                SearchFactory.initialize(context);

                // Create and return the SearchManager
                SearchManager searchManager = SearchFactory.getInstance().createSearchManager(SearchManagerType.ONLINE);
                Intrinsics.checkExpressionValueIsNotNull(searchManager, "getInstance().createSearchManager(ONLINE)");
                // Nothing is cached: every call of this branch runs initialize again and returns a
                // separate SearchManager.
                return searchManager;
            }
        }
    }
}
