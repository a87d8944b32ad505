/*
 * Inflates the network-error layout into this frame and forwards refresh-button taps to whichever
 * listener setListener stored last.
 */
package ru.sysavik.client.core_ui.view.error

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import ru.sysavik.express.android.R

/**
 * The full-screen network error with a refresh button; the button asks the listener to retry.
 */
class GlobalErrorNetworkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface Listener {
        fun retry()
    }

    /**
     * Read at click time, so taps before setListener do nothing, and each call replaces the
     * earlier listener.
     */
    private var listener: Listener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_global_error_network, this, true)
        findViewById<android.view.View>(R.id.refreshButton).setOnClickListener { listener?.retry() }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }
}
