/*
 * Wraps an already built root layout plus eight views of any type. An integer kind tells getRoot
 * whether the root is a ShimmerFrameLayout, for kind 0, or a ConstraintLayout, for any other kind.
 */
package app.binding2;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class ContentBinding
implements ViewBinding {
    public final Object eighthView;
    public final Object fifthView;
    public final Object firstView;
    public final Object fourthView;
    public final int kind;
    private final ViewGroup root;
    public final Object secondView;
    public final Object seventhView;
    public final Object sixthView;
    public final Object thirdView;

    /**
     * Stores its arguments as given, and callers must cast the views back to their real types.
     */
    public ContentBinding(ViewGroup viewGroup, Object object, Object object2, Object object3, Object object4, Object object5, Object object6, Object object7, Object object8, int n) {
        this.kind = n;
        this.root = viewGroup;
        this.firstView = object;
        this.secondView = object2;
        this.thirdView = object3;
        this.fourthView = object4;
        this.fifthView = object5;
        this.sixthView = object6;
        this.seventhView = object7;
        this.eighthView = object8;
    }

    /**
     * Casts without checking kind, so a kind 0 binding whose root is a ShimmerFrameLayout makes
     * this throw ClassCastException.
     */
    public final ConstraintLayout getRootLayout() {
        return (ConstraintLayout)this.root;
    }

    @Override
    public final View getRoot() {
        switch (this.kind) {
            default: {
                return (ConstraintLayout)this.root;
            }
            // The empty case 0 leaves the switch and returns the root as a ShimmerFrameLayout.
            case 0: 
        }
        return (ShimmerFrameLayout)this.root;
    }
}
