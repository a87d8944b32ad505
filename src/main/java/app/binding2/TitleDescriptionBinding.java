/*
 * Binds an already inflated view whose top element is a MotionLayout, finding its description
 * text, image filter and title text by id. bind looks them up in order and throws a
 * NullPointerException naming the first missing id, so a returned binding always holds all three
 * views.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.sysavik.express.android.R;

public final class TitleDescriptionBinding
implements ViewBinding {
    public final TextView descriptionTextView;
    public final ImageFilterView imageFilter;
    private final MotionLayout rootLayout;
    public final TextView titleTextView;

    private TitleDescriptionBinding(MotionLayout motionLayout, TextView textView, ImageFilterView imageFilterView, TextView textView2) {
        this.rootLayout = motionLayout;
        this.descriptionTextView = textView;
        this.imageFilter = imageFilterView;
        this.titleTextView = textView2;
    }

    /**
     * Takes an existing view, so the caller handles inflation and attaching. Casting the root to
     * MotionLayout throws ClassCastException if the view is of another type.
     */
    public static TitleDescriptionBinding bind(View view) {
        // missingId is updated before each lookup. If, for example, imageFilter is absent,
        // missingId already holds its id when control falls to the throw.
        int missingId = R.id.descriptionTextView;
        TextView textView = (TextView)ViewBindings.findChildViewById(view, R.id.descriptionTextView);
        if (textView != null) {
            missingId = R.id.imageFilter;
            ImageFilterView imageFilterView = (ImageFilterView)ViewBindings.findChildViewById(view, missingId);
            if (imageFilterView != null) {
                // The cast happens only after the first two children are found, so a missing child
                // is reported before a wrong root type.
                MotionLayout motionLayout = (MotionLayout)view;
                missingId = R.id.titleTextView;
                TextView textView2 = (TextView)ViewBindings.findChildViewById(view, missingId);
                if (textView2 != null) {
                    return new TitleDescriptionBinding(motionLayout, textView, imageFilterView, textView2);
                }
            }
        }
        // Shared exit for all three failed lookups; the numeric id is turned into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public final MotionLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
