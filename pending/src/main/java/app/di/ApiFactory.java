/*
 * Builds one of three dependencies on demand, chosen by the id fixed at construction: 0 fetches a
 * PersonDao from a ChatDatabase, 1 obtains a NotificationApi from RetrofitClient.create, and any
 * other id builds an HttpExceptionHandlerFactory around a Selector. The module and provider are
 * untyped and are cast according to the id on each get(), so they must match the chosen id or the
 * casts throw ClassCastException.
 */
package app.di;

import androidx.core.view.h1_2;

import app.chat.storage.PersonDao;
import app.di7.ClientConfig;
import app.factory.Factory;
import app.http.RetrofitClient;
import app.inject.Provider;
import app.module.ResultKt;
import app.network.HttpExceptionHandlerFactory;
import app.notification.NotificationApi;
import app.service.Intrinsics;
import app.util.AddressMapper;

import com.calvizo.chat.data.local.db.database.ChatDatabase;

import picker.Selector;

public final class ApiFactory implements Factory {
    private final Object module;

    private final Provider provider;

    public final int id;

    public ApiFactory(Object obj, Provider provider, int i) {
        this.id = i;
        this.module = obj;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        // Each call pulls a fresh value from the provider, and nothing built here is cached.
        switch (this.id) {
            case 0:
                ResultKt resultKt = (ResultKt) this.module;
                ChatDatabase chatDatabase = (ChatDatabase) this.provider.get();
                // getClass() throws NullPointerException when the module is null, so this line
                // serves only as a null check on it.
                resultKt.getClass();
                Intrinsics.h(chatDatabase, "chatDatabase");
                PersonDao fileDao = chatDatabase.getFileDao();
                AddressMapper.checkNotNull(fileDao);
                return fileDao;
            case 1:
                h1_2 networkModule = (h1_2) this.module;
                RetrofitClient retrofit = (RetrofitClient) this.provider.get();
                networkModule.getClass();
                Intrinsics.h(retrofit, "retrofit");
                Object api = retrofit.create(NotificationApi.class);
                Intrinsics.c(api, "retrofit.create(NotificationApi::class.java)");
                return (NotificationApi) api;
            default:
                ClientConfig clientConfig = (ClientConfig) this.module;
                Selector featuresManager = (Selector) this.provider.get();
                clientConfig.getClass();
                Intrinsics.g(featuresManager, "featuresManager");
                return new HttpExceptionHandlerFactory(featuresManager);
        }
    }
}
