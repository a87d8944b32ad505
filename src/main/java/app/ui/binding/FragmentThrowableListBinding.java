/*
 * Inflates the throwable list screen under an optional parent and exposes its recycler view,
 * tutorial link and tutorial panel. The root FrameLayout is returned by both getters. inflate
 * checks the three children in a fixed order and throws naming the first absent one, so no field
 * of a built binding is null.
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

public final class FragmentThrowableListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final RecyclerView errorsRecyclerView;

    @NonNull
    public final TextView tutorialLink;

    @NonNull
    public final LinearLayout tutorialView;

    private FragmentThrowableListBinding(@NonNull FrameLayout rootLayout,
            @NonNull RecyclerView errorsRecyclerView, @NonNull TextView tutorialLink,
            @NonNull LinearLayout tutorialView) {
        this.rootLayout = rootLayout;
        this.errorsRecyclerView = errorsRecyclerView;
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
    public static FragmentThrowableListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        // parent only supplies layout parameters. With attachToRoot false the view is not added to
        // it, and a null parent is allowed.
        View view = inflater.inflate(R.layout.chucker_fragment_throwable_list, parent, false);
        // id follows the lookup in progress. For example, a missing tutorialLink leaves id at
        // R.id.tutorialLink for the error below.
        int id = R.id.errorsRecyclerView;
        RecyclerView errorsRecyclerView = view.findViewById(id);
        if (errorsRecyclerView != null) {
            id = R.id.tutorialLink;
            TextView tutorialLink = view.findViewById(id);
            if (tutorialLink != null) {
                id = R.id.tutorialView;
                LinearLayout tutorialView = view.findViewById(id);
                if (tutorialView != null) {
                    // The cast assumes the layout's top element is a FrameLayout. Any other root
                    // type throws ClassCastException here instead.
                    return new FragmentThrowableListBinding((FrameLayout) view, errorsRecyclerView, tutorialLink, tutorialView);
                }
            }
        }
        // Reached from any failed check. The message ends with the resource name of the id that
        // resolved to nothing.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
