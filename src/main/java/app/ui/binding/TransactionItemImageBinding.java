/*
 * Inflates an image item layout under an optional parent and exposes its FrameLayout root and the
 * single ImageView inside it. inflate is the only way to build an instance, and it throws if the
 * ImageView is not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.sysavik.client.network.R;

public final class TransactionItemImageBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final ImageView binaryData;

    private TransactionItemImageBinding(@NonNull FrameLayout rootLayout,
            @NonNull ImageView binaryData) {
        this.rootLayout = rootLayout;
        this.binaryData = binaryData;
    }

    @NonNull
    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TransactionItemImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        // The view is not attached to parent. parent only lends layout parameters and may be null.
        View view = inflater.inflate(R.layout.chucker_transaction_item_image, parent, false);
        int id = R.id.binaryData;
        ImageView binaryData = view.findViewById(id);
        // With only one child to find, the check is inverted and returns early on failure. The
        // message names the binaryData resource, in package:id/binaryData form.
        if (binaryData == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast assumes a FrameLayout root. A different top element throws ClassCastException
        // even though binaryData was found.
        return new TransactionItemImageBinding((FrameLayout) view, binaryData);
    }
}
