/*
 * Wraps an already-inflated shimmer placeholder view. bind confirms that six child views are
 * present, stopping at the first absent one, and keeps only the root ShimmerFrameLayout, which
 * getRoot hands back.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.chat.mapper.ChatUtils;
import ru.sysavik.express.android.R;

public final class ShimmerLayoutBinding implements ViewBinding {

    private final ShimmerFrameLayout rootView;

    private ShimmerLayoutBinding(ShimmerFrameLayout rootView) {
        this.rootView = rootView;
    }

    /**
     * rootView itself must be a ShimmerFrameLayout, or the final cast throws ClassCastException.
     * The child lookups only prove that each view is present; their results are dropped, so later
     * code cannot reach those views through this binding.
     */
    public static ShimmerLayoutBinding bind(View rootView) {
        int id;
        // Each step stores id before its lookup, so when a break jumps out, id names the view that
        // was missing. For example, with bottomSmallView found and middleLongView absent, the
        // exception names middleLongView and the remaining four are never searched.
        missingId: {
            id = R.id.bottomSmallView;
            View bottomSmallView = (View) ChatUtils.findChildViewById(rootView, id);
            if (bottomSmallView == null) {
                break missingId;
            }
            id = R.id.middleLongView;
            View middleLongView = (View) ChatUtils.findChildViewById(rootView, id);
            if (middleLongView == null) {
                break missingId;
            }
            id = R.id.middleSmallView;
            View middleSmallView = (View) ChatUtils.findChildViewById(rootView, id);
            if (middleSmallView == null) {
                break missingId;
            }
            id = R.id.progressConstraintLayout;
            ConstraintLayout progressConstraintLayout = (ConstraintLayout) ChatUtils.findChildViewById(rootView, id);
            if (progressConstraintLayout == null) {
                break missingId;
            }
            id = R.id.topLongView;
            View topLongView = (View) ChatUtils.findChildViewById(rootView, id);
            if (topLongView == null) {
                break missingId;
            }
            id = R.id.topSmallView;
            View topSmallView = (View) ChatUtils.findChildViewById(rootView, id);
            if (topSmallView == null) {
                break missingId;
            }
            return new ShimmerLayoutBinding((ShimmerFrameLayout) rootView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
