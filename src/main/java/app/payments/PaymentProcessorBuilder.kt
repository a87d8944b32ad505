/*
 * The three with methods store their providers in any order, and build turns them into a
 * PaymentProcessorImpl that gets only the context and the Gson provider. The processor then
 * creates its three members lazily from those two.
 */
package app.payments

import android.content.Context
import androidx.room.Room
import app.config.ConfigProvider
import app.data.ContextStringProvider
import app.data.PreferenceManagerImpl
import app.data.ShopServiceJsonParser
import app.preferences.PreferenceManager
import app.profile.deps.FeatureDependencies
import appcomponent.ContextProvider
import appcomponent.GsonProvider
import resources.ResourceProvider
import ru.sysavik.client.persistence_impl.db.AppDatabase

/**
 * Collects the providers that PaymentProcessor's mappers are made from; build fails on one never set.
 */
class PaymentProcessorBuilder {
    private var contextProvider: ContextProvider? = null
    private var gsonProvider: GsonProvider? = null
    private var configProvider: ConfigProvider? = null

    fun withContextProvider(provider: ContextProvider) { contextProvider = provider }
    fun withGsonProvider(provider: GsonProvider) { gsonProvider = provider }
    fun withConfigProvider(provider: ConfigProvider) { configProvider = provider }

    /**
     * Each missing provider fails build with IllegalStateException and its own message,
     * configProvider checked first; every call returns a new processor.
     */
    fun build(): PaymentProcessor {
        checkNotNull(configProvider) { "ConfigProvider must be set" }
        return PaymentProcessorImpl(
            checkNotNull(contextProvider) { "ContextProvider must be set" }.context,
            checkNotNull(gsonProvider) { "GsonProvider must be set" },
        )
    }
}

/**
 * The preferences, the app's strings and its database, each made once, on first use.
 */
private class PaymentProcessorImpl(context: Context, gsonProvider: GsonProvider) : PaymentProcessor {
    override val preferenceManager: PreferenceManager by lazy {
        // Opens the preferences file named after the package, so for the package a.b the file is
        // a.b_preferences.
        PreferenceManagerImpl(
            context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE),
            gsonProvider.gson,
            ShopServiceJsonParser,
        )
    }
    override val resourceProvider: ResourceProvider by lazy { ContextStringProvider(context) }
    override val featureDependencies: FeatureDependencies by lazy {
        // The database file app.db is opened on the first read of featureDependencies; lazy's
        // default locking lets concurrent first reads build it only once.
        Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME).build()
    }

    private companion object {
        const val DATABASE_NAME = "app.db"
    }
}
