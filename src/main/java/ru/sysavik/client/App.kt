package ru.sysavik.client

import android.app.Application
import timber.log.Timber

/**
 * The program's Application, named in the manifest.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // AppLogger writes through Timber.
        Timber.plant(Timber.DebugTree())
    }
}
