/*
 * Inflates the pickup-address list screen and binds it, keeping the root LinearLayout, the address
 * button and the nested pickup row, which is wrapped in its own AddressItemBinding. Three other
 * views are required but only checked for presence. The first missing view, whether here or inside
 * the nested row, ends inflation with a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;
import ru.sysavik.express.android.R;

public final class AddressPickupListBinding implements ViewBinding {

    @NonNull private final LinearLayout rootView;

    @NonNull
    public final MaterialButton addressButton;

    @NonNull
    public final AddressItemBinding pickUpItem;

    private AddressPickupListBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton addressButton, @NonNull AddressItemBinding pickUpItem) {
        this.rootView = rootView;
        this.addressButton = addressButton;
        this.pickUpItem = pickUpItem;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static AddressPickupListBinding inflate(@NonNull LayoutInflater inflater) {
        int id;
        // The view comes back detached because the parent is null, so attaching it is the caller's
        // job.
        final var view = inflater.inflate(R.layout.address_selector_fragment_address_pickup_list, null, false);
        missingId: {
            id = R.id.addressButton;
            final var addressButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
            if (addressButton == null) {
                break missingId;
            }
            id = R.id.descriptionTextView;
            final var textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView == null) {
                break missingId;
            }
            // Casting at this point means a root that is not a LinearLayout throws
            // ClassCastException only after the button and description lookups succeed.
            final var rootView = (LinearLayout) view;
            id = R.id.noAddressContainerLinearLayout;
            final var linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout == null) {
                break missingId;
            }
            id = R.id.pickUpItemLayout;
            final var pickUpItemLayout = (View) ViewBindings.findChildViewById(view, id);
            if (pickUpItemLayout == null) {
                break missingId;
            }
            // The nested bind runs before titleTextView is looked up. An incomplete row therefore
            // throws its own NullPointerException first, naming one of the row's children, and the
            // title is never checked.
            final var pickUpItem = AddressItemBinding.bind(pickUpItemLayout);
            id = R.id.titleTextView;
            final var titleTextView = (TextView) ViewBindings.findChildViewById(view, id);
            if (titleTextView == null) {
                break missingId;
            }
            // Only the button and the nested row binding are exposed. The description, empty-state
            // container and title views cannot be reached through this object.
            return new AddressPickupListBinding(rootView, addressButton, pickUpItem);
        }
        // Reached when a required view is missing; 'id' holds the missing
        // view's resource id.
        throw new NullPointerException("Missing required view with ID: " +
        view.getResources().getResourceName(id));
    }
}
