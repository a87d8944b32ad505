/*
 * Creates a new ChatRepository on every get() from an OkHttpClient, a MessageDao, a Gson and a
 * Context, each drawn from its own provider at call time. The network module is not passed into
 * the repository. It is only dereferenced, so a null module fails with NullPointerException before
 * anything is constructed.
 */
package app.di;

import android.content.Context;

import androidx.core.view.h1_2;

import app.chat.storage.MessageDao;
import app.factory.Factory;
import app.inject.Provider;
import app.repository.ChatRepository;
import app.service.Intrinsics;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

public final class ChatRepositoryFactory implements Factory {

    private final h1_2 networkModule;

    private final Provider<OkHttpClient> okHttpClientProvider;

    private final Provider<MessageDao> messagesDaoProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<Context> contextProvider;

    public ChatRepositoryFactory(h1_2 networkModule, Provider<OkHttpClient> okHttpClientProvider, Provider<MessageDao> messagesDaoProvider, Provider<Gson> gsonProvider, Provider<Context> contextProvider) {
        this.networkModule = networkModule;
        this.okHttpClientProvider = okHttpClientProvider;
        this.messagesDaoProvider = messagesDaoProvider;
        this.gsonProvider = gsonProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        h1_2 networkModule = this.networkModule;
        // The dependencies are fetched anew on each call, so whether two repositories share a
        // client depends only on what these providers return.
        OkHttpClient okHttpClient = this.okHttpClientProvider.get();
        MessageDao messagesDao = this.messagesDaoProvider.get();
        Gson gson = this.gsonProvider.get();
        Context context = this.contextProvider.get();
        networkModule.getClass();
        Intrinsics.h(okHttpClient, "okHttpClient");
        Intrinsics.h(messagesDao, "messagesDao");
        Intrinsics.h(gson, "gson");
        Intrinsics.h(context, "context");
        // The constructor takes its arguments in this order: client, DAO, Gson, then context.
        return new ChatRepository(okHttpClient, messagesDao, gson, context);
    }
}
