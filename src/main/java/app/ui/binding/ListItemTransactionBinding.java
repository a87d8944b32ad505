/*
 * Inflates one transaction row, whose root is a ConstraintLayout, and exposes six TextViews (code,
 * duration, host, path, size and timeStart) and the ssl ImageView. inflate takes a parent so the
 * row gets that container's layout parameters without being attached to it. It checks eight ids in
 * a fixed order and throws naming the first one absent. The guideline among them is required but
 * not kept.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import ru.sysavik.client.network.R;

public final class ListItemTransactionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView code;

    @NonNull
    public final TextView duration;

    @NonNull
    public final TextView host;

    @NonNull
    public final TextView path;

    @NonNull
    public final TextView size;

    /**
     * ssl is the only non-text child kept. If its id pointed at a non-ImageView, the generic
     * findViewById would throw ClassCastException at assignment rather than the missing-view
     * error.
     */
    @NonNull
    public final ImageView ssl;

    @NonNull
    public final TextView timeStart;

    private ListItemTransactionBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull TextView code, @NonNull TextView duration, @NonNull TextView host,
            @NonNull TextView path, @NonNull TextView size, @NonNull ImageView ssl,
            @NonNull TextView timeStart) {
        this.rootLayout = rootLayout;
        this.code = code;
        this.duration = duration;
        this.host = host;
        this.path = path;
        this.size = size;
        this.ssl = ssl;
        this.timeStart = timeStart;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ListItemTransactionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        // parent is used for layout parameters only. With attachToRoot false the row stays
        // unattached to it, and a null parent is accepted.
        View view = inflater.inflate(R.layout.chucker_list_item_transaction, parent, false);
        // id always holds the id of the current lookup, so the throw at the end reports exactly
        // the view that was missing.
        int id = R.id.code;
        TextView code = view.findViewById(id);
        if (code != null) {
            id = R.id.duration;
            TextView duration = view.findViewById(id);
            if (duration != null) {
                // The guideline is required but not stored. A layout that drops it fails inflate
                // although no field refers to it.
                id = R.id.guideline;
                Guideline guideline = view.findViewById(id);
                if (guideline != null) {
                    id = R.id.host;
                    TextView host = view.findViewById(id);
                    if (host != null) {
                        id = R.id.path;
                        TextView path = view.findViewById(id);
                        if (path != null) {
                            id = R.id.size;
                            TextView size = view.findViewById(id);
                            if (size != null) {
                                id = R.id.ssl;
                                ImageView ssl = view.findViewById(id);
                                if (ssl != null) {
                                    id = R.id.timeStart;
                                    TextView timeStart = view.findViewById(id);
                                    if (timeStart != null) {
                                        // Arguments follow constructor order, and the guideline is
                                        // skipped. The root cast throws ClassCastException if the
                                        // layout's top element is not a ConstraintLayout.
                                        return new ListItemTransactionBinding((ConstraintLayout) view, code, duration, host, path, size, ssl, timeStart);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if host is missing, the checks for code, duration and guideline pass, id is
        // left at R.id.host, and the message names that resource.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
