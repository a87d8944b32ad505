/*
 * Inflates the transaction screen layout, whose root is a CoordinatorLayout, and exposes its tab
 * strip, toolbar, toolbar title and view pager as typed fields. Construction goes only through
 * inflate. inflate looks the four views up in a fixed order and throws on the first one absent, so
 * every field of a returned binding refers to a real child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import ru.sysavik.client.network.R;

public final class ActivityTransactionBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    public final ViewPager viewPager;

    private ActivityTransactionBinding(@NonNull CoordinatorLayout rootLayout,
            @NonNull TabLayout tabLayout, @NonNull MaterialToolbar toolbar,
            @NonNull TextView toolbarTitle, @NonNull ViewPager viewPager) {
        this.rootLayout = rootLayout;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.viewPager = viewPager;
    }

    @NonNull
    public CoordinatorLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityTransactionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the root stays detached and its layout_ attributes are not
        // applied to any container.
        View view = inflater.inflate(R.layout.chucker_activity_transaction, null, false);
        int id = R.id.tabLayout;
        TabLayout tabLayout = view.findViewById(id);
        if (tabLayout != null) {
            id = R.id.toolbar;
            MaterialToolbar toolbar = view.findViewById(id);
            if (toolbar != null) {
                // toolbarTitle is checked only after the toolbar is found, so when both are
                // missing the error names the toolbar.
                id = R.id.toolbarTitle;
                TextView toolbarTitle = view.findViewById(id);
                if (toolbarTitle != null) {
                    id = R.id.viewPager;
                    ViewPager viewPager = view.findViewById(id);
                    if (viewPager != null) {
                        // The root is cast, not checked. A layout whose top element is not a
                        // CoordinatorLayout throws ClassCastException here instead of the
                        // missing-view error below.
                        return new ActivityTransactionBinding((CoordinatorLayout) view, tabLayout, toolbar, toolbarTitle, viewPager);
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and id is then that view's id. For example, a
        // missing title gives a message ending in package:id/toolbarTitle.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
