/*
 * Wraps Glide's RequestListener so that a request reports only success or failure through one
 * Boolean callback, and returns the builder so calls can keep chaining.
 */
package app.glide

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** Calls [callback] with true when the load succeeds and with false when it fails. */
fun <T> RequestBuilder<T>.addLoadListener(callback: (Boolean) -> Unit): RequestBuilder<T> {
    return this.addListener(object : RequestListener<T> {

        override fun onResourceReady(resource: T & Any, model: Any, target: Target<T>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            callback(true)
            // Returning false lets Glide still deliver the resource to the target.
            return false
        }

        override fun onLoadFailed(exception: GlideException?, model: Any?, target: Target<T>, isFirstResource: Boolean): Boolean {
            callback(false)
            // Returning false lets Glide run its usual failure handling on the target.
            return false
        }

    })
}
