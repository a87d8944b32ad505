/*
 * Holds a root FrameLayout plus two views whose meaning depends on which constructor built the
 * object. inflate builds only the saved-address list variant, using plain findViewById, so absent
 * views become null rather than raising an error. Both root accessors return the same root for
 * every variant.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import ru.sysavik.client.core_ui.view.LoadingButton;
import ru.sysavik.express.android.R;

// One class serves two layouts; layoutVariant tells which constructor built it.
public final class StateLayoutBinding implements ViewBinding {

    /**
     * Set to 1 by the image constructor and to 0 by the list constructor; nothing else writes it.
     */
    public final int layoutVariant;

    @NonNull
    private final FrameLayout rootView;

    @NonNull public final View contentView;

    @Nullable public final View retryButton;

    /**
     * The subtitle and title arguments are accepted but not stored; only the image and the button
     * reach fields.
     */
    public StateLayoutBinding(
            @NonNull FrameLayout rootView,
            @NonNull ImageView contentView,
            @Nullable TextView subtitleView,
            @Nullable MaterialButton retryButton,
            @Nullable TextView titleView) {
        this.layoutVariant = 1;
        this.rootView = rootView;
        this.contentView = contentView;
        this.retryButton = retryButton;
    }

    /**
     * Here contentView receives the LoadingButton and retryButton receives the RecyclerView. Code
     * reading a variant-0 binding must cast retryButton to RecyclerView, not to a button. Title
     * and subtitle are not stored.
     */
    public StateLayoutBinding(
            @NonNull FrameLayout rootView,
            @Nullable LoadingButton contentView,
            @Nullable RecyclerView listView,
            @Nullable TextView titleView,
            @Nullable TextView subtitleView) {
        this.layoutVariant = 0;
        this.rootView = rootView;
        this.contentView = contentView;
        this.retryButton = listView;
    }

    /**
     * Inflates the redesigned saved-address list (variant 0): the address button and the list.
     */
    @NonNull
    public static StateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.address_selector_redesigned_fragment_address_list, null, false);
        return new StateLayoutBinding((FrameLayout) root,
                (LoadingButton) root.findViewById(R.id.addressButton),
                (RecyclerView) root.findViewById(R.id.addressesRecyclerView),
                (TextView) root.findViewById(R.id.titleTextView),
                (TextView) root.findViewById(R.id.subtitleTextView));
    }

    @NonNull
    public FrameLayout getRootLayout() {
        // Both branches return rootView, so the result is the same whatever layoutVariant holds.
        switch (layoutVariant) {
            case 0:
                return rootView;
            default:
                return rootView;
        }
    }

    @Override
    @NonNull
    public View getRoot() {
        switch (layoutVariant) {
            case 0:
                return getRootLayout();
            default:
                return getRootLayout();
        }
    }

}
