/*
 * Wraps one of two item layouts, one with a MaterialCardView root and one with a ConstraintLayout
 * root, behind a shared set of fields. layoutKind records which constructor ran. contentLayout,
 * cardView and badgeView are typed View because their contents differ by variant. The card variant
 * puts a ConstraintLayout, MaterialCardView and TextView there, while the constraint variant puts
 * a Group, CircularProgressIndicator and RecyclerView. Instances come only from the two public
 * constructors.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ItemSummaryBinding implements ViewBinding {
    @NonNull
    private final ViewGroup root;

    @NonNull
    public final View contentLayout;

    @NonNull
    public final View cardView;

    @NonNull
    public final View badgeView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView titleText;

    /**
     * Sets layoutKind to 1. cardView is a second MaterialCardView here and is stored separately
     * from root.
     */
    public ItemSummaryBinding(@NonNull MaterialCardView root,
            @NonNull ConstraintLayout contentLayout, @NonNull TextView titleText,
            @NonNull ImageView iconView, @NonNull MaterialCardView cardView,
            @NonNull TextView badgeView) {
        layoutKind = 1;
        this.root = root;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.iconView = iconView;
        this.cardView = cardView;
        this.badgeView = badgeView;
    }

    /**
     * Sets layoutKind to 0. badgeView here is a RecyclerView, so callers must check layoutKind
     * before casting it.
     */
    public ItemSummaryBinding(@NonNull ConstraintLayout root,
             @NonNull ImageView iconView, @NonNull TextView titleText,
            @NonNull Group contentLayout, @NonNull CircularProgressIndicator cardView,
            @NonNull RecyclerView badgeView) {
        layoutKind = 0;
        this.root = root;
        this.iconView = iconView;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.cardView = cardView;
        this.badgeView = badgeView;
    }

    // Tells which layout this binding was built for: 0 constraint, otherwise card.
    public final int layoutKind;

    @Override
    @NonNull
    public View getRoot() {
        // Only kind 0 maps to ConstraintLayout. Every other value, including the card
        // constructor's 1, is cast to MaterialCardView.
        switch (layoutKind) {
            case 0: return (ConstraintLayout) root;
            default: return (MaterialCardView) root;
        }
    }

    /**
     * Unlike getRoot, these casts ignore layoutKind, so calling the one that does not match the
     * root throws ClassCastException.
     */
    @NonNull
    public ConstraintLayout asConstraintLayout() {
        return (ConstraintLayout) root;
    }

    @NonNull
    public MaterialCardView asMaterialCardView() {
        return (MaterialCardView) root;
    }
}
