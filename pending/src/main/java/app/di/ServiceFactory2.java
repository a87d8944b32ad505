/*
 * Supplies one of three objects by id: 0 returns the MessageDao from a ChatDatabase, 1 opens
 * encrypted shared preferences backed by an AES256-GCM master key, and any other id creates an
 * HttpCache in the app's cache directory. Module and provider are cast per id on each get(), so
 * both must match the id. All branches run inside one try block whose catch hands any Throwable to
 * rethrow, which lets the checked exceptions of the security library leave get() undeclared.
 */
package app.di;

import android.content.Context;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import app.cache.HttpCache;
import app.chat.mapper.ChatUtils;
import app.chat.storage.MessageDao;
import app.di7.ClientConfig;
import app.factory.Factory;
import app.inject.Provider;
import app.module.ResultKt;
import app.service.Intrinsics;
import app.util.AddressMapper;

import com.calvizo.chat.data.local.db.database.ChatDatabase;

import java.io.File;

public final class ServiceFactory2 implements Factory {
    private final Object module;

    private final Provider provider;

    public final int id;

    public ServiceFactory2(Object obj, Provider provider, int i) {
        this.id = i;
        this.module = obj;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        try {
            switch (this.id) {
                case 0:
                    ResultKt resultKt = (ResultKt) this.module;
                    ChatDatabase chatDatabase = (ChatDatabase) this.provider.get();
                    resultKt.getClass();
                    Intrinsics.h(chatDatabase, "chatDatabase");
                    MessageDao chatDao = chatDatabase.getChatDao();
                    AddressMapper.checkNotNull(chatDao);
                    return chatDao;
                case 1:
                    ChatUtils chatUtils = (ChatUtils) this.module;
                    Context context = (Context) this.provider.get();
                    chatUtils.getClass();
                    Intrinsics.h(context, "context");
                    // The master key is built from the context on every call.
                    // EncryptedSharedPreferences.create then encrypts preference names with
                    // AES256-SIV and values with AES256-GCM under a fixed file name.
                    MasterKey.Builder keyBuilder = new MasterKey.Builder(context);
                    keyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
                    return EncryptedSharedPreferences.create(context, "calvizoChatInfo", keyBuilder.build(),
                            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
                default:
                    ClientConfig clientConfig = (ClientConfig) this.module;
                    Context context2 = (Context) this.provider.get();
                    clientConfig.getClass();
                    Intrinsics.g(context2, "context");
                    File cacheDir = context2.getCacheDir();
                    Intrinsics.f(cacheDir, "context.cacheDir");
                    // 52428800 is 50 × 1024 × 1024.
                    return new HttpCache(cacheDir, 52428800L);
            }
        } catch (Throwable thrown) {
            // rethrow never returns normally. The throw keyword here only tells the compiler that
            // the catch block ends.
            throw rethrow(thrown);
        }
    }

    // Passes checked exceptions from the key store on without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure the cast does nothing at run time, so the original exception object
        // propagates unchanged.
        throw (T) thrown;
    }
}
