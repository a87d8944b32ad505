/*
 * Forwards every call to Timber under several aliases and keeps no state of its own. d, debug, log
 * and logD write at debug level, info and infoFunc at info level, and e, error and logError at
 * error level.
 */
package logging

import timber.log.Timber

/**
 * The app's log: every call goes to Timber, which writes through the trees the Application plants.
 */
object AppLogger {

    val instance: AppLogger get() = this

    val logger: AppLogger get() = this

    fun setTag(tag: String) {
        Timber.tag(tag)
    }

    /**
     * Returns this object so a tag and a log call can chain, as in tag("Cart").d("added"). Timber
     * keeps the tag for the current thread and uses it up on that thread's next log call.
     */
    fun tag(tag: String): AppLogger {
        Timber.tag(tag)
        return this
    }

    fun d(message: String, vararg args: Any?) = Timber.d(message, *args)

    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)

    fun logD(message: String) = Timber.d(message)

    fun info(message: String, vararg args: Any?) = Timber.i(message, *args)

    fun infoFunc(message: String) = Timber.i(message)

    fun log(message: String = "", vararg args: Any?) = Timber.d(message, *args)

    fun log(t: Throwable, message: String, vararg args: Any?) = Timber.d(t, message, *args)

    fun e(t: Throwable?) = Timber.e(t)

    fun e(message: String?) = Timber.e(message)

    fun error(exception: Throwable) = Timber.e(exception)

    fun error(message: String) = Timber.e(message)

    fun error(t: Throwable, message: String, vararg args: Any?) = Timber.e(t, message, *args)

    fun logError(t: Throwable) = Timber.e(t)
}
