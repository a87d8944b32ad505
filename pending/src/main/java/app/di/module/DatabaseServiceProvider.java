/*
 * One Factory class serves three bindings, chosen by providerId: 0 creates the MessageApi from
 * Retrofit, 1 opens the chat Room database from a Context, and any other id creates a
 * NetworkManagerImpl. The module and dependency fields are cast per case, so the constructor
 * arguments must match the id.
 */
package app.di.module;

import android.content.Context;

import androidx.core.view.DBUtil;

import app.service.Intrinsics;

import app.retrofit.Retrofit;

import app.util.AppUtils;

import com.calvizo.chat.data.local.db.database.ChatDatabase;

import api.MessageApi;

import result.ResultKt;

import room.RoomDatabase;

import ru.sysavik.client.network_impl.NetworkManagerImpl;

import binding.Factory;

import app.chat.mapper.ChatDbMigration1;

import app.chat.mapper.ChatDbMigration2;

import app.chat.mapper.ChatDbMigration3;

import app.chat.mapper.ChatDbMigration4;

import app.chat.mapper.ChatDbMigration5;

import app.chat.mapper.ChatDbMigration6;

import store.StoreSource;

public final class DatabaseServiceProvider implements Factory {
    public final int providerId;
    private final Object module;
    private final inject.Provider dependencyProvider;

    public DatabaseServiceProvider(Object module, inject.Provider dependencyProvider, int providerId) {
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
                Object obj = retrofit.create(MessageApi.class);
                Intrinsics.checkNotNullExpressionValue(obj, "retrofit.create(MessageApi::class.java)");
                return (MessageApi) obj;
            }
            case 1: {
                ResultKt module = (ResultKt) this.module;
                Context context = (Context) dependencyProvider.get();
                module.getClass();
                Intrinsics.checkNotNullParameter(context, "context");
                // Every get() with id 1 builds a new ChatDatabase object over the same "chat.db"
                // file; whether one instance is shared depends on how the caller scopes this
                // factory.
                RoomDatabase.Builder builder = AppUtils.createDatabaseBuilder(context, ChatDatabase.class, "chat.db");
                // TRUNCATE journal mode uses a rollback journal that is truncated after each
                // transaction, rather than write-ahead logging.
                builder.setJournalMode(RoomDatabase.JournalMode.TRUNCATE);
                // All six migrations are registered before build(), so the builder has every step
                // available to move an older schema forward.
                builder.addMigrations(ChatDbMigration1.INSTANCE, ChatDbMigration2.INSTANCE, ChatDbMigration3.INSTANCE, ChatDbMigration4.INSTANCE, ChatDbMigration5.INSTANCE, ChatDbMigration6.INSTANCE);
                ChatDatabase db = (ChatDatabase) builder.build();
                return db;
            }
            default:
                DBUtil module = (DBUtil) this.module;
                Context context = (Context) dependencyProvider.get();
                module.getClass();
                Intrinsics.checkParameterIsNotNull(context, "context");
                return new NetworkManagerImpl(context);
        }
    }
}
