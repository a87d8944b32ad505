/*
 * Holds one of three differently rooted layouts behind a single type. layoutKind records which
 * constructor built the binding, and getRoot casts the shared root field by that value. The
 * constructors fill the same five fields with different kinds of values, so message is kept as
 * Object and tag as View, and callers must know the kind before casting them back. bind only ever
 * yields the linear variant, after finding four TextViews under the given view.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

import ru.sysavik.client.network.R;

public final class EventInfoBinding implements ViewBinding {
    @NonNull
    private final ViewGroup root;

    @NonNull
    public final TextView clazz;

    @NonNull
    public final TextView date;

    @NonNull
    public final Object message;

    @NonNull
    public final View tag;

    public EventInfoBinding(@NonNull LinearLayout root,
            @NonNull TextView clazz, @NonNull TextView date, @NonNull TextView message,
            @NonNull TextView tag) {
        layoutKind = 1;
        this.root = root;
        this.clazz = clazz;
        this.date = date;
        this.message = message;
        this.tag = tag;
    }

    /**
     * Here message is another EventInfoBinding rather than a view, which is why the field is typed
     * Object, and tag holds the toolbar.
     */
    public EventInfoBinding(@NonNull CoordinatorLayout root,
                @NonNull EventInfoBinding message, @NonNull TextView clazz, @NonNull MaterialToolbar tag,
                @NonNull TextView date) {
        layoutKind = 0;
        this.root = root;
        this.message = message;
        this.clazz = clazz;
        this.tag = tag;
        this.date = date;
    }

    /**
     * In this variant message and tag are Buttons, so code that treats them as TextViews must
     * check layoutKind first.
     */
    public EventInfoBinding(@NonNull ConstraintLayout root,
              @NonNull TextView clazz, @NonNull Button message, @NonNull Button tag,
              @NonNull TextView date) {
        layoutKind = 2;
        this.root = root;
        this.clazz = clazz;
        this.message = message;
        this.tag = tag;
        this.date = date;
    }

    // Tells which of the three layouts this binding was built for: 0 coordinator, 1 linear, 2 constraint.
    public final int layoutKind;

    @Override
    @NonNull
    public View getRoot() {
        // Any kind besides 0 and 1 falls to the ConstraintLayout cast. The constructors set only
        // 0, 1 or 2, so that branch serves kind 2.
        switch (layoutKind) {
            case 0: return (CoordinatorLayout) root;
            case 1: return (LinearLayout) root;
            default: return (ConstraintLayout) root;
        }
    }

    /**
     * These casts do not consult layoutKind, so calling one that does not match the actual root
     * throws ClassCastException.
     */
    public LinearLayout asLinearLayout() {
        return (LinearLayout) root;
    }

    public ConstraintLayout asConstraintLayout() {
        return (ConstraintLayout) root;
    }

    public CoordinatorLayout asCoordinatorLayout() {
        return (CoordinatorLayout) root;
    }

    @NonNull
    public static EventInfoBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the failure message below names the first child not
        // found.
        int id = R.id.clazz;
        TextView clazz = rootView.findViewById(id);
        if (clazz != null) {
            id = R.id.date;
            TextView date = rootView.findViewById(id);
            if (date != null) {
                // The message id comes from a different R class than the other three ids. Both the
                // lookup and any failure message use whatever value that id holds.
                id = com.appsflyer.R.id.message;
                TextView message = rootView.findViewById(id);
                if (message != null) {
                    id = R.id.tag;
                    TextView tag = rootView.findViewById(id);
                    if (tag != null) {
                        // rootView is cast without a check, so it must be a LinearLayout. This
                        // also fixes layoutKind at 1 for every bound instance.
                        return new EventInfoBinding((LinearLayout) rootView, clazz, date, message, tag);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
