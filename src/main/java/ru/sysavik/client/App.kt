package ru.sysavik.client

import analytics.AnalyticsInitializer
import android.app.Application
import app.di4.AppComponent
import app.di4.createAppComponent
import ru.sysavik.client.core_di.AppProviderHolder
import timber.log.Timber

/**
 * The program's Application, named in the manifest. It builds the app's graph once and hands it
 * out to the screens as AppProviderHolder.
 */
class App : Application(), AppProviderHolder {

    override lateinit var appComponent: AppComponent
        private set

    override fun onCreate() {
        super.onCreate()
        // AppLogger writes through Timber; the forest is static, so one tree is enough.
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        appComponent = createAppComponent(this)
        AnalyticsInitializer.init(this)
    }
}
