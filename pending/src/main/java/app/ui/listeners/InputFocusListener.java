/*
 * Turns a focus change into a call to InputTextLayoutView.onEditFocusChanged, passing the layout
 * and edit text captured at construction.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import ru.sysavik.client.core_ui.view.InputTextLayoutView;

public final class InputFocusListener implements View.OnFocusChangeListener {
    public final InputTextLayoutView layout;
    public final TextInputEditText editText;

    /**
     * The constructor takes the edit text first and the layout second.
     */
    public InputFocusListener(TextInputEditText editText, InputTextLayoutView layout) {
        this.layout = layout;
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        InputTextLayoutView.onEditFocusChanged(layout, editText, view, hasFocus);
    }
}
