package formatting

import app.config.AppConfig

/**
 * An image path from the backend as a URL Glide can load: absolute URLs stay as they are, a path
 * is resolved against the backend's address.
 */
fun String.toImageUrl(): String {
    if (startsWith("http://") || startsWith("https://") || isEmpty()) return this
    val host = (System.getProperty(AppConfig.BACKEND_URL_PROPERTY) ?: "").trimEnd('/')
    return host + "/" + trimStart('/')
}
