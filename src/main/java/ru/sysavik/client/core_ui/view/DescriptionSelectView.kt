/*
 * A SelectView that supplies its own layout and adds a description line. The initial description
 * comes from the first attribute of the DescriptionSelectView styleable at construction, and later
 * assignments update the text.
 */
package ru.sysavik.client.core_ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.view_description_select.view.*
import ru.sysavik.express.android.R
import kotlin.properties.Delegates
import kotlin.reflect.KProperty

class DescriptionSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : SelectView(context, attrs) {

    override val layoutId: Int
        get() = R.layout.view_description_select

    var description by Delegates.observable("") { _: KProperty<*>, _: String, newVal: String ->
        descriptionTextView.text = newVal
        // Every assignment resets the text color to black_100.
        descriptionTextView.setTextColor(ContextCompat.getColor(context, R.color.black_100))
    }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.DescriptionSelectView).let {
            // A missing attribute gives an empty description. The styled attributes are recycled
            // straight after the read.
            description = it.getString(0).orEmpty()
            it.recycle()
        }
    }
}
