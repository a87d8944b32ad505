/*
 * Factory entry point that always creates an FcmPushProvider bound to the given ErrorLogger.
 */
package app.push

import app.galvenor.util.ErrorLogger
import push.Factory

internal object PushProviderFactory : Factory {

    override fun create(exceptionHandler: ErrorLogger): FcmPushProvider {
        return FcmPushProvider(exceptionHandler)
    }
}
