/*
 * Touch listener for a dialog's decor view. Touches inside the content area pass through
 * untouched, and touches outside it are handed to the dialog as outside touches. The content
 * rectangle is the content view's bounds shifted by the left and top insets of the dialog
 * background.
 */
package ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class DialogTouchListener implements View.OnTouchListener {
    private final Dialog dialog;
    private final int left;
    private final int top;
    private final int touchSlop;

    public DialogTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        View contentView = view.findViewById(android.R.id.content);
        // Example: content at 0,0 sized 300 by 200, with left inset 24 and top inset 16, gives the
        // rectangle from 24,16 to 324,216.
        int left = contentView.getLeft() + this.left;
        int right = contentView.getWidth() + left;
        int top = contentView.getTop() + this.top;
        if (new RectF((float) left, (float) top, (float) right, (float) (contentView.getHeight() + top)).contains(motionEvent.getX(), motionEvent.getY())) {
            return false;
        }
        // Touch outside the content: forward it to the dialog as an outside touch
        MotionEvent eventCopy = MotionEvent.obtain(motionEvent);
        // Action 1 is ACTION_UP and 4 is ACTION_OUTSIDE, so a release outside the content reaches
        // the dialog as an outside event.
        if (motionEvent.getAction() == 1) {
            eventCopy.setAction(4);
        }
        // Below API 28 the copy becomes ACTION_DOWN and is placed one pixel past the touch slop
        // outside the window, for example at -17,-17 for a slop of 16.
        if (Build.VERSION.SDK_INT < 28) {
            eventCopy.setAction(0);
            eventCopy.setLocation(((float) (-this.touchSlop)) - 1.0f, ((float) (-this.touchSlop)) - 1.0f);
        }
        view.performClick();
        return this.dialog.onTouchEvent(eventCopy);
    }
}
