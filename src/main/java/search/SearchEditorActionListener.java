/*
 * Editor action listener that passes the field's current text, as a String, to a Kotlin function
 * when the keyboard's search action fires.
 */
package search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final Function1 action;

    public SearchEditorActionListener(Function1 action) {
        this.action = action;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        Function1 searchAction = action;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchAction.invoke(view.getText().toString());
        }
        // Returns true for every action id, so non-search actions are also reported as handled.
        return true;
    }
}
