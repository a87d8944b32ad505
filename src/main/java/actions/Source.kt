/*
 * Supplies a SplashFragment on request and declares a completion callback.
 */
package actions

import app.splash.SplashFragment

interface Source {
    fun getAction(): SplashFragment
    interface Callback {
        fun onComplete()
    }
}
