package app.glide

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestListener
import imageload.LoadException

/** Calls [callback] with true when the load succeeds and with false when it fails. */
fun <T> RequestBuilder<T>.addLoadListener(callback: (Boolean) -> Unit): RequestBuilder<T> {
    // The listener reports only success or failure; a null exception still counts as failure.
    // Returns the builder so calls can chain.
    return this.i0(object : RequestListener<T> {

        override fun b(model: Any?) {
            callback(true)
        }

        override fun g(exception: LoadException?) {
            callback(false)
        }

    })
}
