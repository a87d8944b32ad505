package ru.sysavik.client

import analytics.AnalyticsInitializer
import android.app.Application
import timber.log.Timber

/**
 * The program's Application, named in the manifest.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // AppLogger writes through Timber; the forest is static, so one tree is enough.
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        AnalyticsInitializer.init(this)
    }
}
