/*
 * A single listener class stands in for several callback interfaces; kind chooses the behaviour
 * and target holds the object it forwards to. Menu clicks and task continuations switch on kind.
 * Breadcrumb events and scroll changes ignore kind and always cast target to one type. Each kind
 * must be paired with a target of the matching class, or the casts throw ClassCastException.
 */
package ui.listeners;

import app.addressselector.AddressEditFragment;
import app.breadcrumbs.BreadcrumbsEvent;
import app.breadcrumbs.BreadcrumbsHandler;
import app.cart.ui.CartFragment;
import app.catalog.filter3.FilterFragment;
import app.listeners.CatalogFragment2;
import app.profile.edit.EditProfileFragment;
import crashreport.BreadcrumbsProxy;
import evnetro.EvneTroFragment;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationBarView;

import tasks.AsyncResult;
import tasks.ResultContinuation;
import tasks.ResultSource;

import java.util.Objects;

public final class CallbackAdapter implements Toolbar.OnMenuItemClickListener,
        BreadcrumbsHandler, SwipeRefreshLayout.f,
        NavigationBarView.a_2, ResultContinuation,
        NestedScrollView.OnScrollChangeListener {
    /**
     * Selects the branch in onMenuItemClick and apply; values not listed there fall to the default
     * branch.
     */
    public final int kind;
    public final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Every branch reports the click as consumed. For example, kind 5 needs a CartFragment
        // target. Any kind other than 4, 5, 7 or 10 is treated as the profile editor, and that
        // branch does not pass the item on.
        switch (kind) {
            case 4:
                AddressEditFragment.onToolbarMenuItemClick((AddressEditFragment) target, item);
                return true;
            case 5:
                CartFragment.onToolbarMenuItemClick((CartFragment) target, item);
                return true;
            case 7:
                FilterFragment.onToolbarMenuItemClick((FilterFragment) target, item);
                return true;
            case 10:
                EvneTroFragment.onToolbarMenuItemClick((EvneTroFragment) target, item);
                return true;
            default:
                EditProfileFragment.onToolbarMenuClick((EditProfileFragment) target);
                return true;
        }
    }

    @Override
    public final void handle(BreadcrumbsEvent event) {
        // Runs whatever the kind is, so only adapters built with a BreadcrumbsProxy target can
        // serve as a BreadcrumbsHandler.
        BreadcrumbsProxy.onEvent((BreadcrumbsProxy) target, event);
    }

    @Override
    public final Object apply(AsyncResult task) {
        switch (kind) {
            case 2:
                // Kind 2 copies the task's outcome into the target ResultSource: the result on
                // success, otherwise its exception.
                ResultSource resultSource = (ResultSource) target;
                if (task.isSuccessful()) {
                    resultSource.setResult(task.getResult());
                } else {
                    Exception exception = task.getException();
                    // A failed task is expected to carry an exception; a null one throws
                    // NullPointerException here instead of being passed on.
                    Objects.requireNonNull(exception);
                    resultSource.setException(exception);
                }
                return null;
            default:
                // Any other kind hands target and task on and returns what comes back as the
                // continuation's value.
                return com.google.firebase.remoteconfig.a_2.c((com.google.firebase.remoteconfig.a_2) target, task);
        }
    }

    @Override
    public final void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Only the view is passed on; the scroll offsets are dropped.
        CatalogFragment2.onScrollChanged((CatalogFragment2) target, view);
    }
}
