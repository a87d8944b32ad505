/*
 * Binds an already-inflated address row: a ConstraintLayout root holding two texts, an edit button
 * and a radio button, all four required. bind searches for them in order, and the first absent one
 * stops it with a NullPointerException carrying its resource name. A caller therefore gets either
 * a fully populated binding or an exception.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import ru.sysavik.express.android.R;

public final class AddressItemBinding implements ViewBinding {

    /**
     * getRoot and getRootLayout both return this same object, one typed as View for the
     * ViewBinding contract and the other as ConstraintLayout.
     */
    @NonNull private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView addressText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final ImageButton editButton;

    @NonNull
    public final RadioButton selectRadio;

    private AddressItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView addressText, @NonNull TextView descriptionText, @NonNull ImageButton editButton, @NonNull RadioButton selectRadio) {
        this.rootLayout = rootLayout;
        this.addressText = addressText;
        this.descriptionText = descriptionText;
        this.editButton = editButton;
        this.selectRadio = selectRadio;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Does not inflate: view must already be the row's root and must be a ConstraintLayout. If it
     * is not, the final cast throws ClassCastException, but only after all four lookups succeed.
     */
    @NonNull
    public static AddressItemBinding bind(@NonNull View view) {
        int id;
        missingId: {
            id = R.id.addressTextView;
            final var addressTextView = (TextView) ViewBindings.findChildViewById(view, id);
            if (addressTextView == null) {
                break missingId;
            }
            id = R.id.descriptionTextView;
            final var descriptionTextView = (TextView) ViewBindings.findChildViewById(view, id);
            if (descriptionTextView == null) {
                break missingId;
            }
            id = R.id.editImageButton;
            final var editImageButton = (ImageButton) ViewBindings.findChildViewById(view, id);
            if (editImageButton == null) {
                break missingId;
            }
            id = R.id.selectRadioButton;
            final var selectRadioButton = (RadioButton) ViewBindings.findChildViewById(view, id);
            if (selectRadioButton == null) {
                break missingId;
            }
            // The constructor order is root, address, description, edit, radio. Both texts share
            // the TextView type, so swapping them would still compile but would put each text in
            // the other's field.
            return new AddressItemBinding((ConstraintLayout) view, addressTextView, descriptionTextView, editImageButton, selectRadioButton);
        }
        // Reached when a required view is missing; 'id' holds the missing
        // view's resource id.
        throw new NullPointerException("Missing required view with ID: " +
        view.getResources().getResourceName(id));
    }
}
