package ru.sysavik.client.core_ui.view.search

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import ru.sysavik.express.android.R
import search.SearchClearVisibilityWatcher

/**
 * The search screen's header: a back button, the query field and a clear button that shows only
 * while the field has text.
 */
class PanelHeaderSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_panel_header_search, this)
        findViewById<EditText>(R.id.queryEditText).addTextChangedListener(SearchClearVisibilityWatcher(this))
    }
}
