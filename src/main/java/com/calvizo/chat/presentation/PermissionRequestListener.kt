/*
 * Explains requested permissions by showing one snackbar per permission on the chat_place view.
 */
package com.calvizo.chat.presentation

import android.view.View
import app.common.PermissionRequester
import app.ui.ChatSnackbar
import ru.sysavik.express.android.R

class PermissionRequestListener(private val chatView: ChatView) : PermissionRequester {
    override fun showPermissionRationale(
        permissions: Array<out String>,
        values: Array<String>?,
        action: () -> Unit
    ) {
        // one message per requested permission
        for ((index, permission) in permissions.withIndex()) {
            // The snackbar text comes from values at the same index, so values must be non-null
            // and at least as long as permissions, or this line throws.
            ChatSnackbar.make(chatView.findViewById<View>(R.id.chat_place), text = values!![index])?.show()
        }
    }
}
