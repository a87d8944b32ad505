/*
 * Turns HTTP exceptions into user messages, using the exception text or, when it is null or empty,
 * its default string resource.
 */
package core.base

import resources.ResourceProvider
import ru.sysavik.client.network.exception.HttpException

open class ResourceViewModel constructor(private val resources: ResourceProvider) : BaseViewModel() {

    override fun handleHttpException(exception: HttpException) {
        var message = exception.message
        if (message.isNullOrEmpty()) {
            message = resources.getString(exception.defaultMessage)
        }
        postMessage(message)
    }


}
