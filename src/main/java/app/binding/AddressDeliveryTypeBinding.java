/*
 * Inflates the delivery-type selector layout and binds it. The close button, the switcher and the
 * ViewPager2 are kept as public fields, while two more views are only checked for presence. Any
 * absent required view stops inflation with a NullPointerException naming it. getRoot and
 * getRootLayout return the same root, typed as View and as FrameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import ru.sysavik.client.core_ui.view.switcherselector.SwitcherSelectorView;
import ru.sysavik.express.android.R;

public final class AddressDeliveryTypeBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final ImageButton closeButton;

    public final ViewPager2 pager;

    public final SwitcherSelectorView switcherSelector;

    private AddressDeliveryTypeBinding(FrameLayout rootView, ImageButton closeButton,
            SwitcherSelectorView switcherSelector, ViewPager2 pager) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.switcherSelector = switcherSelector;
        this.pager = pager;
    }

    public static AddressDeliveryTypeBinding inflate(LayoutInflater inflater) {
        int id;
        // Passing a null parent with attachToRoot false returns the layout's own root unattached.
        // The caller must add it to a container itself, and the root's XML layout params are not
        // generated against any parent.
        View view = inflater.inflate(R.layout.address_selector_delivery_type_fragment, null, false);
        missingId: {
            id = R.id.closeImageView;
            ImageButton closeImageView = (ImageButton) ViewBindings.findChildViewById(view, id);
            if (closeImageView == null) {
                break missingId;
            }
            id = R.id.linearLayoutContainer;
            LinearLayout linearLayoutContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayoutContainer == null) {
                break missingId;
            }
            // The cast sits between lookups, so a root that is not a FrameLayout throws
            // ClassCastException only after the close button and container are found.
            FrameLayout rootView = (FrameLayout) view;
            id = R.id.switcherSelectorView;
            SwitcherSelectorView switcherSelectorView = (SwitcherSelectorView) ViewBindings.findChildViewById(view, id);
            if (switcherSelectorView == null) {
                break missingId;
            }
            id = R.id.topPinImageView;
            ImageView topPinImageView = (ImageView) ViewBindings.findChildViewById(view, id);
            if (topPinImageView == null) {
                break missingId;
            }
            // This ID comes from another module's R class. Whatever view carries it in this layout
            // must be a ViewPager2, or the cast fails.
            id = ru.sysavik.client.network.R.id.viewPager;
            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(view, id);
            if (viewPager == null) {
                break missingId;
            }
            return new AddressDeliveryTypeBinding(rootView, closeImageView, switcherSelectorView, viewPager);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public FrameLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
