package app.image

import android.content.Context
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** Glide's request manager bound to this view's lifecycle. */
fun View.glideWith(): RequestManager = Glide.with(this)

/** Glide's request manager for this context (the application's outlives every screen). */
fun Context.glideWith(): RequestManager = Glide.with(this)
