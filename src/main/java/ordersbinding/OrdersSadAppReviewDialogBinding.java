/*
 * Inflates the sad app-review dialog layout that has a comment field, and checks that nine
 * required child views exist before handing out references to the root, edit text, close image,
 * submit button and input layout. The checks run in a fixed order and stop at the first missing
 * view, whose resource name goes into a NullPointerException. The view is inflated without being
 * attached, so the caller adds getRoot() to a container itself.
 */
package ordersbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.sysavik.express.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OrdersSadAppReviewDialogBinding implements ViewBinding {
    public final Button submitButton;

    public final com.google.android.material.textfield.TextInputEditText editText;

    public final ImageView closeImage;

    public final com.google.android.material.textfield.TextInputLayout textInputLayout;

    private final ConstraintLayout rootLayout;

    private OrdersSadAppReviewDialogBinding(
            ConstraintLayout rootLayout,
            com.google.android.material.textfield.TextInputEditText editText,
            ImageView closeImage,
            Button submitButton,
            com.google.android.material.textfield.TextInputLayout textInputLayout) {
        this.rootLayout = rootLayout;
        this.editText = editText;
        this.closeImage = closeImage;
        this.submitButton = submitButton;
        this.textInputLayout = textInputLayout;
    }

    /**
     * Returns the same object as getRoot(), typed as ConstraintLayout.
     */
    public final ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public final View getRoot() {
        return rootLayout;
    }

    public static OrdersSadAppReviewDialogBinding inflate(LayoutInflater inflater,
            ViewGroup parent) {
        // attachToRoot is false: parent only supplies layout params, and the caller attaches the
        // root itself.
        View root = inflater.inflate(R.layout.orders_dialog_sad_app_review_with_comment, parent, false);
        // id is reassigned before each lookup so that, on failure, it names the missing view; a
        // layout without the subtitle reaches the throw with id set to
        // ordersAppReviewDialogSubtitle.
        int id = R.id.ordersAppReviewDialogDialogLayout;
        // This dialogLayout child is a separate view inside the root; it is checked for presence
        // only, and the root itself is what the binding keeps.
        ConstraintLayout dialogLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
        if (dialogLayout != null) {
            id = R.id.ordersAppReviewDialogEditText;
            TextInputEditText editText = (TextInputEditText) ViewBindings.findChildViewById(root, id);
            if (editText != null) {
                id = R.id.ordersAppReviewDialogImageViewClose;
                ImageView closeImage = (ImageView) ViewBindings.findChildViewById(root, id);
                if (closeImage != null) {
                    id = R.id.ordersAppReviewDialogImageViewLogo;
                    // The logo, subtitle, title and top pin views are looked up only to confirm
                    // they exist; the binding does not keep them.
                    ImageView logoImage = (ImageView) ViewBindings.findChildViewById(root, id);
                    if (logoImage != null) {
                        id = R.id.ordersAppReviewDialogSubmitButton;
                        Button submitButton = (Button) ViewBindings.findChildViewById(root, id);
                        if (submitButton != null) {
                            id = R.id.ordersAppReviewDialogSubtitle;
                            TextView subtitle = (TextView) ViewBindings.findChildViewById(root, id);
                            if (subtitle != null) {
                                id = R.id.ordersAppReviewDialogTIL;
                                TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(root, id);
                                if (textInputLayout != null) {
                                    id = R.id.ordersAppReviewDialogTitle;
                                    TextView title = (TextView) ViewBindings.findChildViewById(root, id);
                                    if (title != null) {
                                        id = R.id.ordersAppReviewDialogTopPinImageView;
                                        ImageView topPinImage = (ImageView) ViewBindings.findChildViewById(root, id);
                                        if (topPinImage != null) {
                                            // The root is cast to ConstraintLayout, so a layout
                                            // whose root is another view type throws
                                            // ClassCastException here, after all the children were
                                            // found.
                                            return new OrdersSadAppReviewDialogBinding(
                                                    (ConstraintLayout) root,
                                                    editText,
                                                    closeImage,
                                                    submitButton,
                                                    textInputLayout);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null; getResourceName turns the numeric ID into
        // its full resource name for the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
