/*
 * Inflates the success app-review dialog layout, checks that seven required views are present in a
 * fixed order, and keeps only the root, close image and submit button. No text field is checked
 * here. A missing view raises a NullPointerException that names its resource.
 */
package ordersbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ru.sysavik.express.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OrdersSuccessAppReviewDialogBinding implements ViewBinding {
    public final Button submitButton;

    public final ImageView closeImage;

    private final ConstraintLayout rootLayout;

    private OrdersSuccessAppReviewDialogBinding(
            ConstraintLayout rootLayout,
            ImageView closeImage,
            Button submitButton) {
        this.rootLayout = rootLayout;
        this.closeImage = closeImage;
        this.submitButton = submitButton;
    }

    public final ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public final View getRoot() {
        return rootLayout;
    }

    public static OrdersSuccessAppReviewDialogBinding inflate(LayoutInflater inflater,
            ViewGroup parent) {
        // attachToRoot is false: parent only supplies layout params, and the caller attaches
        // getRoot() itself.
        View root = inflater.inflate(R.layout.orders_dialog_success_app_review, parent, false);
        // id is reassigned before each lookup so the throw below names the first missing view;
        // without a title view, id ends as ordersAppReviewDialogTitle.
        int id = R.id.ordersAppReviewDialogDialogLayout;
        ConstraintLayout dialogLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
        if (dialogLayout != null) {
            id = R.id.ordersAppReviewDialogImageViewClose;
            ImageView closeImage = (ImageView) ViewBindings.findChildViewById(root, id);
            if (closeImage != null) {
                id = R.id.ordersAppReviewDialogImageViewLogo;
                // The logo, subtitle, title and top pin views are looked up only to confirm they
                // exist and are not stored.
                ImageView logoImage = (ImageView) ViewBindings.findChildViewById(root, id);
                if (logoImage != null) {
                    id = R.id.ordersAppReviewDialogSubmitButton;
                    Button submitButton = (Button) ViewBindings.findChildViewById(root, id);
                    if (submitButton != null) {
                        id = R.id.ordersAppReviewDialogSubtitle;
                        TextView subtitle = (TextView) ViewBindings.findChildViewById(root, id);
                        if (subtitle != null) {
                            id = R.id.ordersAppReviewDialogTitle;
                            TextView title = (TextView) ViewBindings.findChildViewById(root, id);
                            if (title != null) {
                                id = R.id.ordersAppReviewDialogTopPinImageView;
                                ImageView topPinImage = (ImageView) ViewBindings.findChildViewById(root, id);
                                if (topPinImage != null) {
                                    // The root is cast to ConstraintLayout, so a layout whose root
                                    // is another view type throws ClassCastException here.
                                    return new OrdersSuccessAppReviewDialogBinding((ConstraintLayout) root,
                                            closeImage, submitButton);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null; getResourceName turns the numeric ID into
        // its resource name for the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
