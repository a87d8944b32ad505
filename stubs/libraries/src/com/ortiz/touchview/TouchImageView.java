// Stand-in for TouchImageView (com.ortiz.touchview.TouchImageView), which no registry serves here.
package com.ortiz.touchview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view for zoomable pictures. The stand-in shows the image at its normal scale and takes
 * no pinch or double-tap zoom, so the image is always at its reset zoom.
 */
public class TouchImageView extends AppCompatImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Back to the normal scale: nothing to undo, as the stand-in never zooms. */
    public void resetZoom() {
    }
}
