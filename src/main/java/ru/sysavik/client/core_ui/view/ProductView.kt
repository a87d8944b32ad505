/*
 * Inflates the view_product layout into itself and offers only a Context constructor, for creation
 * from code as ProductListView does.
 */
package ru.sysavik.client.core_ui.view

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import ru.sysavik.express.android.R

class ProductView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_product, this)
    }
}
