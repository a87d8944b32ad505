/*
 * Inflates select_service_fragment_selection and holds its root together with the RecyclerView
 * that has the id recycler. Both inflate overloads end in the three-argument one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.sysavik.express.android.R;

/**
 * View binding of select_service_fragment_selection: the root and the list of store formats.
 */
public final class SelectServiceBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final RecyclerView recycler;

    private SelectServiceBinding(@NonNull View rootView, @NonNull RecyclerView recycler) {
        this.rootView = rootView;
        this.recycler = recycler;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectServiceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and does not attach the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.select_service_fragment_selection, parent, attachToParent);
        // Assumes the layout contains R.id.recycler; a missing view would yield null here, against
        // the @NonNull field.
        return new SelectServiceBinding(root, root.findViewById(R.id.recycler));
    }
}
