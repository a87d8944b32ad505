/*
 * Routes touch events for three kinds of views, picked by the int type: 0 for an image holder with
 * a gesture detector, 1 for a TextView with a callback on its right drawable, and any other value
 * for a StoriesFragment with a gesture detector. Each branch casts first and second to the types
 * it expects.
 */
package app.gallery;

import ad.l_2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.service.k_2;

import stories.StoriesFragment;

public final class TouchHandler implements View.OnTouchListener {
    public final int type;
    public final Object first;
    public final Object second;

    /**
     * The argument order differs from the field order: obj becomes first, i becomes type and obj2
     * becomes second.
     */
    public TouchHandler(Object obj, int i, Object obj2) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int i = this.type;
        if (i == 0) {
            RecyclerView.ViewHolder viewHolder = (ImagesAdapter.ImagesViewHolder) this.first;
            GestureDetector gestureDetector = (GestureDetector) this.second;
            k_2.g(viewHolder, "$this_bindImages");
            k_2.g(gestureDetector, "$gestureDetector");

            // Only a single-finger touch on a view that can no longer scroll right goes to the
            // detector, and the event is then reported as consumed. A multi-finger touch, or a
            // view with room left to scroll, takes the else branch.
            if (motionEvent.getPointerCount() < 2 && !view.canScrollHorizontally(1)) {
                if (motionEvent.getPointerCount() == 1) {
                    gestureDetector.onTouchEvent(motionEvent);
                }
            } else {
                // 0 — ACTION_DOWN, 1 — ACTION_UP
                int action = motionEvent.getAction();
                // getAction keeps the pointer index bits, so only a plain down or up matches. On
                // down the parent is told not to intercept, so it cannot take over the gesture; on
                // up it may intercept again.
                if (action == 0) {
                    viewHolder.itemView.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
                if (action == 1) {
                    viewHolder.itemView.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
            // The event is consumed when it goes to the gesture detector.
            return true;
        } else if (i == 1) {
            TextView textView = (TextView) this.first;
            l_2 function1 = (l_2) this.second;
            k_2.g(textView, "$this_setOnTouchRightDrawableListener");
            k_2.g(function1, "$onClicked");
            boolean handled = false;
            // Касание в области правого drawable
            if (motionEvent.getX() >= textView.getWidth() - textView.getTotalPaddingRight()) {
                if (motionEvent.getAction() == 1) {
                    function1.invoke(textView);
                }
                handled = true;
            }
            return handled;
        } else {
            StoriesFragment storiesFragment = (StoriesFragment) this.first;
            GestureDetector gestureDetector2 = (GestureDetector) this.second;
            return StoriesFragment.handleTouch(storiesFragment, gestureDetector2, view, motionEvent);
        }
    }
}
