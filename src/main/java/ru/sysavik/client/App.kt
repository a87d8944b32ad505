package ru.sysavik.client

import android.app.Application

/**
 * The program's Application, named in the manifest.
 */
class App : Application()
