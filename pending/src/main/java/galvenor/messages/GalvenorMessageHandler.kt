/*
 * Bundles an image failure handler and an image loader, each taken from its holder's getInstance()
 * unless passed in.
 */
package galvenor.messages

import app.util.AppUtilsHolder
import app.util.ImageFailureHandler
import app.util.ImageFailureHandlerHolder
import app.util.ImageLoader

internal data class GalvenorMessageHandler(
    val imageFailureHandler: ImageFailureHandler = ImageFailureHandlerHolder.getInstance(),
    val imageLoader: ImageLoader = AppUtilsHolder.getInstance(),
)
