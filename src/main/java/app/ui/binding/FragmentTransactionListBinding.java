/*
 * Inflates the transaction list screen and exposes its recycler view, tutorial link and tutorial
 * panel under a FrameLayout root. It has the same shape as the throwable list binding, but the
 * recycler view field and id are named for transactions. inflate is the only way to build an
 * instance, and it stops at the first child it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.sysavik.client.network.R;

public final class FragmentTransactionListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final RecyclerView transactionsRecyclerView;

    @NonNull
    public final TextView tutorialLink;

    @NonNull
    public final LinearLayout tutorialView;

    private FragmentTransactionListBinding(@NonNull FrameLayout rootLayout,
            @NonNull RecyclerView transactionsRecyclerView, @NonNull TextView tutorialLink,
            @NonNull LinearLayout tutorialView) {
        this.rootLayout = rootLayout;
        this.transactionsRecyclerView = transactionsRecyclerView;
        this.tutorialLink = tutorialLink;
        this.tutorialView = tutorialView;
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
    public static FragmentTransactionListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        // The optional parent lends layout parameters only. Because attachToRoot is false, the
        // returned root is left unattached and the caller decides where it goes.
        View view = inflater.inflate(R.layout.chucker_fragment_transaction_list, parent, false);
        // The checks run in a fixed order: recycler view, then tutorialLink, then tutorialView.
        // Only the first missing one is ever reported.
        int id = R.id.transactionsRecyclerView;
        RecyclerView transactionsRecyclerView = view.findViewById(id);
        if (transactionsRecyclerView != null) {
            id = R.id.tutorialLink;
            TextView tutorialLink = view.findViewById(id);
            if (tutorialLink != null) {
                id = R.id.tutorialView;
                LinearLayout tutorialView = view.findViewById(id);
                if (tutorialView != null) {
                    // The root is cast to FrameLayout without a check. A different top element
                    // throws ClassCastException rather than the missing-view error.
                    return new FragmentTransactionListBinding((FrameLayout) view, transactionsRecyclerView, tutorialLink, tutorialView);
                }
            }
        }
        // For example, if tutorialView is absent, id still equals R.id.tutorialView and the
        // message ends with package:id/tutorialView.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
