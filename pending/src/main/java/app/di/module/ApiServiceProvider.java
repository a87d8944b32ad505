/*
 * One Factory class serves three bindings, chosen by providerId: 0 builds a FileApi and 1 a
 * PersonApi from an injected Retrofit, and any other id wraps an injected SearchManager in a
 * GeoSearchClientImpl. The module and dependency fields are untyped and cast inside each case, so
 * the constructor arguments must match the id: a StoreSource for 0 and a DBUtil for every other
 * id. Each get() call fetches the dependency again and returns a new object.
 */
package app.di.module;

import androidx.core.view.DBUtil;

import app.service.Intrinsics;

import app.retrofit.Retrofit;

import app.network.GeoSearchClientImpl;

import com.yandex.mapkit.search.SearchManager;

import api.FileApi;

import api.PersonApi;

import store.StoreSource;

import binding.Factory;

public final class ApiServiceProvider implements Factory {
    public final int providerId;
    private final Object module;
    private final inject.Provider dependencyProvider;

    public ApiServiceProvider(Object module, inject.Provider dependencyProvider, int providerId) {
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
                // getClass dereferences the module, so a null module throws NullPointerException
                // before any service is created.
                module.getClass();
                Intrinsics.checkNotNullParameter(retrofit, "retrofit");
                Object obj = retrofit.create(FileApi.class);
                Intrinsics.checkNotNullExpressionValue(obj, "retrofit.create(FileApi::class.java)");
                return (FileApi) obj;
            }
            case 1: {
                DBUtil module = (DBUtil) this.module;
                Retrofit retrofit = (Retrofit) dependencyProvider.get();
                module.getClass();
                Intrinsics.checkNotNullParameter(retrofit, "retrofit");
                Object obj = retrofit.create(PersonApi.class);
                Intrinsics.checkNotNullExpressionValue(obj, "retrofit.create(PersonApi::class.java)");
                return (PersonApi) obj;
            }
            // Reached for every id other than 0 and 1, for example 2 or -1.
            default: {
                DBUtil module = (DBUtil) this.module;
                SearchManager searchManager = (SearchManager) dependencyProvider.get();
                module.getClass();
                Intrinsics.checkParameterIsNotNull(searchManager, "searchManager");
                return new GeoSearchClientImpl(searchManager);
            }
        }
    }
}
