/*
 * Inflates a fixed image-with-text layout into itself. Its only constructor takes a Context, so it
 * receives no XML attributes.
 */
package ru.sysavik.client.core_ui.view

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import ru.sysavik.express.android.R

class ImageWithTextView @JvmOverloads constructor(context: Context) : ConstraintLayout(context) {

    init {
        inflate(this.context, R.layout.view_image_with_text, this)
    }
}
