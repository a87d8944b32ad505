/*
 * Inflates the main activity layout and hands back its tab strip, toolbar and view pager as typed
 * fields, with the root LinearLayout returned by both getRootLayout and getRoot. The constructor
 * is private, so inflate is the only way to build an instance. inflate fails fast if any of the
 * three views is absent, so a returned binding never holds a null child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import ru.sysavik.client.network.R;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final ViewPager viewPager;

    private ActivityMainBinding(@NonNull LinearLayout rootLayout,
            @NonNull TabLayout tabLayout, @NonNull MaterialToolbar toolbar,
            @NonNull ViewPager viewPager) {
        this.rootLayout = rootLayout;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the returned root detached, and its layout_
        // attributes are not resolved against any container.
        View view = inflater.inflate(R.layout.chucker_activity_main, null, false);
        // id is set before every lookup, so it always holds the last id tried, and a failed check
        // reports the first missing view.
        int id = R.id.tabLayout;
        TabLayout tabLayout = view.findViewById(id);
        if (tabLayout != null) {
            id = R.id.toolbar;
            MaterialToolbar toolbar = view.findViewById(id);
            if (toolbar != null) {
                id = R.id.viewPager;
                ViewPager viewPager = view.findViewById(id);
                if (viewPager != null) {
                    return new ActivityMainBinding((LinearLayout) view, tabLayout, toolbar, viewPager);
                }
            }
        }
        // getResourceName yields the package:type/entry form. For example, a missing toolbar gives
        // a message ending in package:id/toolbar.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
