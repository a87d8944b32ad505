/*
 * Swaps the send button icon as the input text changes: the disabled icon from Config while the
 * text is empty, the enabled one otherwise. Only afterTextChanged acts, so the icon reflects the
 * text after each edit.
 */
package com.calvizo.chat.presentation

import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import app.config.Config
import ru.sysavik.express.android.R

class SendButtonTextWatcher(private val chatView: ChatView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // A null Editable counts as empty.
        if ((s ?: "").isEmpty()) {
            chatView.findViewById<ImageView>(R.id.send_message)
                .setImageDrawable(Config.getInstance().getDisabledAddMessageIcon())
        } else {
            chatView.findViewById<ImageView>(R.id.send_message)
                .setImageDrawable(Config.getInstance().getEnabledAddMessageIcon())
        }
    }
}
