/*
 * Shows the search view's clear icon only while its text is non-empty, and checks again after
 * every edit.
 */
package search

import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import androidx.core.view.isVisible
import ru.sysavik.client.core_ui.view.search.PanelHeaderSearchView
import ru.sysavik.express.android.R

class SearchClearVisibilityWatcher(private val searchView: PanelHeaderSearchView) :
    TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // do nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // do nothing
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable counts as empty and hides the icon; the icon is looked up on each
        // change.
        searchView.findViewById<ImageView>(R.id.clearImageView).isVisible =
            !(s == null || s.isEmpty())
    }
}
