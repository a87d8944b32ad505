/*
 * Routes every key event on a PIN cell to PinView.handleBackspace with that cell's position, then
 * reports the event unconsumed.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.View;

import ru.sysavik.client.core_ui.view.PinView;

/**
 * Прослушиватель событий нажатия на создание кода под PIN-клавиатуре
 */

public final class PinKeyListener implements View.OnKeyListener {
    public final PinView pinView;
    public final int position;

    public PinKeyListener(PinView pinView, int position) {
        this.pinView = pinView;
        this.position = position;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        PinView.handleBackspace(pinView, position, keyCode, event);
        // Returning false leaves the event unconsumed, so the view's normal key handling still
        // runs.
        return false;
    }
}
