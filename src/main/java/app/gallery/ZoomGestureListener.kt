/*
 * Receives gestures from the GestureDetector built in ProductImagesItem.bindView and passes
 * qualifying flings on to that item's callback.
 */
package app.gallery

import android.view.GestureDetector
import android.view.MotionEvent

class ZoomGestureListener(
    private val item: ProductImagesItem
) : GestureDetector.SimpleOnGestureListener() {

    /**
     * Returning true marks ACTION_DOWN as handled, so the view keeps receiving the rest of the
     * gesture and a fling can be detected.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onFling(startMotionEvent: MotionEvent, endMotionEvent: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // A downward swipe of more than 200 px triggers the item's callback
        if (endMotionEvent.y - startMotionEvent.y > 200f) {
            // For example, a fling from y 300 to y 520 gives 220 and fires, while any upward fling
            // gives a negative value and never fires.
            item.callback?.invoke()
        }
        return super.onFling(startMotionEvent, endMotionEvent, velocityX, velocityY)
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        return super.onSingleTapConfirmed(e)
    }

}
