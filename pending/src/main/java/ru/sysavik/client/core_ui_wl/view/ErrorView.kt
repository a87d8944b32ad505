/*
 * Error-state panel inflated from a layout whose reload button passes clicks to a lambda supplied
 * by the caller.
 */
package ru.sysavik.client.core_ui_wl.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.button.MaterialButton
import ru.sysavik.express.android.R

public class ErrorView(context: Context, set: AttributeSet?): FrameLayout(context, set, 0) {

    init {
        inflate(context, R.layout.view_error, this)
    }

    fun setOnReloadClickListener(onCLick: () -> Unit) {
        // Each call replaces the button's previous click listener, so only the latest lambda runs.
        findViewById<MaterialButton>(R.id.reloadButton).setOnClickListener(ReloadClickListener(onCLick))
    }

    private class ReloadClickListener(private val action: () -> Unit): OnClickListener {
        override fun onClick(view: View?) {
            action.invoke()
        }
    }
}
