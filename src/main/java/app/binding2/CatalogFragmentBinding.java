/*
 * Inflates the catalog screen layout and checks that every required view exists before wrapping
 * the found views in one object. inflate looks each view up by id in a fixed order, and the first
 * one absent ends the lookup with a NullPointerException naming that view's resource id. Some
 * views are only checked for presence and are not kept. A loading placeholder is checked against
 * its own child ids and reports its failures through a separate throw. Callers read the public
 * fields for the kept views, and getRoot or getRootLayout for the top CoordinatorLayout.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;

import ru.sysavik.client.catalog_impl.ui.catalog.view.custom.CatalogHeaderLayout;
import ru.sysavik.client.catalog_impl.ui.catalog.view.custom.ServiceTabLayout;
import ru.sysavik.client.core_ui.view.ServiceStatusView;
import ru.sysavik.express.android.R;

/**
 * Holds direct references to views of one inflated catalog layout so callers need not search for
 * them again. All fields are final and set once by the private constructor.
 */
public final class CatalogFragmentBinding
implements ViewBinding {
    /**
     * Each public field is non-null once inflate returns, since inflate throws rather than build
     * an object with a missing view.
     */
    public final ShimmerFrameLayout addressMock;
    public final ConstraintLayout addressRootLayout;
    public final TextView addressTextView;
    public final TextView addressTitleTextView;
    public final TextView catalogText;
    public final RecyclerView categoryRecyclerView;
    public final RecyclerView compilationRecyclerView;
    public final NestedScrollView nestedScrollView;
    public final RecyclerView ordersRecyclerView;
    /**
     * The inflated top view itself, returned by both getRoot and getRootLayout.
     */
    private final CoordinatorLayout rootLayout;
    public final ShimmerFrameLayout searchMockView;
    public final TextView searchView;
    public final TextView selectionTextView;
    public final ServiceTabLayout serviceTabLayout;
    public final ServiceStatusView statusView;
    public final RecyclerView storiesRecyclerView;

    /**
     * Private, so the only way to get an instance is through inflate. It takes the root first,
     * then the other views in alphabetical field order.
     */
    private CatalogFragmentBinding(CoordinatorLayout coordinatorLayout, ShimmerFrameLayout shimmerFrameLayout, ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3, RecyclerView recyclerView, RecyclerView recyclerView2, NestedScrollView nestedScrollView, RecyclerView recyclerView3, ShimmerFrameLayout shimmerFrameLayout2, TextView textView4, TextView textView5, ServiceTabLayout serviceTabLayout, ServiceStatusView serviceStatusView, RecyclerView recyclerView4) {
        this.rootLayout = coordinatorLayout;
        this.addressMock = shimmerFrameLayout;
        this.addressRootLayout = constraintLayout;
        this.addressTextView = textView;
        this.addressTitleTextView = textView2;
        this.catalogText = textView3;
        this.categoryRecyclerView = recyclerView;
        this.compilationRecyclerView = recyclerView2;
        this.nestedScrollView = nestedScrollView;
        this.ordersRecyclerView = recyclerView3;
        this.searchMockView = shimmerFrameLayout2;
        this.searchView = textView4;
        this.selectionTextView = textView5;
        this.serviceTabLayout = serviceTabLayout;
        this.statusView = serviceStatusView;
        this.storiesRecyclerView = recyclerView4;
    }

    /**
     * Builds a binding from a freshly inflated layout. It either returns a complete binding or
     * throws, and never returns null.
     */
    public static CatalogFragmentBinding inflate(LayoutInflater layoutInflater) {
        // A null parent with false inflates the layout standalone, so its root gets no layout
        // params from a container. The caller must add getRoot to a view hierarchy itself.
        View view = layoutInflater.inflate(R.layout.catalog_fragment_redesigned_catalog, null, false);
        ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout)ViewBindings.findChildViewById(view, R.id.addressMock);
        // Starts as the id of addressTitleTextView because that lookup has no else branch. If it
        // returns null, control falls out of the nested ifs with this value still set, and the
        // final throw names it.
        int missingId = R.id.addressTitleTextView;
        // Any break out of this labeled block skips straight to the throw at the end of the
        // method, carrying whatever missingId was set just before.
        missing: {
            if (shimmerFrameLayout != null) {
                ConstraintLayout constraintLayout = (ConstraintLayout)ViewBindings.findChildViewById(view, R.id.addressRootConstraintLayout);
                if (constraintLayout != null) {
                    TextView textView = (TextView)ViewBindings.findChildViewById(view, R.id.addressTextView);
                    if (textView != null) {
                        TextView textView2 = (TextView)ViewBindings.findChildViewById(view, R.id.addressTitleTextView);
                        if (textView2 != null) {
                            // These three views are looked up only to confirm they exist; the
                            // binding keeps no reference to them.
                            if (ViewBindings.findChildViewById(view, R.id.backgroundView) != null) {
                                if (((CatalogHeaderLayout)ViewBindings.findChildViewById(view, R.id.catalogBottomSheetLayout)) != null) {
                                    if (((ImageView)ViewBindings.findChildViewById(view, R.id.catalog_imageview)) != null) {
                                        View view2 = ViewBindings.findChildViewById(view, R.id.catalogProgressView);
                                        // The placeholder's children are checked only when the
                                        // placeholder itself exists. A missing placeholder skips
                                        // to the assignment of catalogProgressView below.
                                        if (view2 != null) {
                                            // ids inside the progress placeholder are resolved against that placeholder
                                            int progressMissingId = R.id.catalog_include;
                                            // progressMissingId is set to each id just before its
                                            // lookup, so when a lookup fails it already holds that
                                            // id. For example, if catalog_include2 is absent,
                                            // catalog_include passes, progressMissingId becomes
                                            // catalog_include2, that check fails, and the
                                            // placeholder throw names catalog_include2.
                                            if (ViewBindings.findChildViewById(view2, R.id.catalog_include) != null) {
                                                progressMissingId = R.id.catalog_include2;
                                                if (ViewBindings.findChildViewById(view2, R.id.catalog_include2) != null) {
                                                    progressMissingId = R.id.catalog_include3;
                                                    if (ViewBindings.findChildViewById(view2, R.id.catalog_include3) != null) {
                                                        progressMissingId = R.id.firstProgressView;
                                                        if (ViewBindings.findChildViewById(view2, R.id.firstProgressView) != null) {
                                                            progressMissingId = R.id.fourthProgressView;
                                                            if (ViewBindings.findChildViewById(view2, R.id.fourthProgressView) != null) {
                                                                progressMissingId = R.id.middleProgressView;
                                                                if (ViewBindings.findChildViewById(view2, R.id.middleProgressView) != null) {
                                                                    progressMissingId = R.id.secondProgressView;
                                                                    if (ViewBindings.findChildViewById(view2, R.id.secondProgressView) != null) {
                                                                        progressMissingId = R.id.thirdProgressView;
                                                                        if (ViewBindings.findChildViewById(view2, R.id.thirdProgressView) != null) {
                                                                            progressMissingId = R.id.verticalCenterGuideline;
                                                                            if (((Guideline)ViewBindings.findChildViewById(view2, R.id.verticalCenterGuideline)) != null) {
                                                                                ShimmerFrameLayout shimmerFrameLayout2 = (ShimmerFrameLayout)view2;
                                                                                // From here on, lookups go back to the top view. A
                                                                                // failure sets missingId and breaks to the outer
                                                                                // throw, not the placeholder throw.
                                                                                TextView textView3 = (TextView)ViewBindings.findChildViewById(view, R.id.catalogText);
                                                                                if (textView3 == null) {
                                                                                    missingId = R.id.catalogText;
                                                                                    break missing;
                                                                                }
                                                                                RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, R.id.categoryRecyclerView);
                                                                                if (recyclerView == null) {
                                                                                    missingId = R.id.categoryRecyclerView;
                                                                                    break missing;
                                                                                }
                                                                                RecyclerView recyclerView2 = (RecyclerView)ViewBindings.findChildViewById(view, R.id.compilationRecyclerView);
                                                                                if (recyclerView2 == null) {
                                                                                    missingId = R.id.compilationRecyclerView;
                                                                                    break missing;
                                                                                }
                                                                                // Like searchContainerFrameLayout below, this
                                                                                // container must exist but is not stored.
                                                                                if (((LinearLayout)ViewBindings.findChildViewById(view, R.id.linearLayoutContainer)) == null) {
                                                                                    missingId = R.id.linearLayoutContainer;
                                                                                    break missing;
                                                                                }
                                                                                NestedScrollView nestedScrollView = (NestedScrollView)ViewBindings.findChildViewById(view, R.id.nestedScrollView);
                                                                                if (nestedScrollView == null) {
                                                                                    missingId = R.id.nestedScrollView;
                                                                                    break missing;
                                                                                }
                                                                                RecyclerView recyclerView3 = (RecyclerView)ViewBindings.findChildViewById(view, R.id.ordersRecyclerView);
                                                                                if (recyclerView3 == null) {
                                                                                    missingId = R.id.ordersRecyclerView;
                                                                                    break missing;
                                                                                }
                                                                                // The root is cast here, so the layout's top element
                                                                                // must be a CoordinatorLayout or this line throws
                                                                                // ClassCastException. Because the cast comes after
                                                                                // the ordersRecyclerView check, a missing earlier
                                                                                // view is reported before a wrong root type.
                                                                                CoordinatorLayout coordinatorLayout = (CoordinatorLayout)view;
                                                                                if (((FrameLayout)ViewBindings.findChildViewById(view, R.id.searchContainerFrameLayout)) == null) {
                                                                                    missingId = R.id.searchContainerFrameLayout;
                                                                                    break missing;
                                                                                }
                                                                                ShimmerFrameLayout shimmerFrameLayout3 = (ShimmerFrameLayout)ViewBindings.findChildViewById(view, R.id.searchMockView);
                                                                                if (shimmerFrameLayout3 == null) {
                                                                                    missingId = R.id.searchMockView;
                                                                                    break missing;
                                                                                }
                                                                                TextView textView4 = (TextView)ViewBindings.findChildViewById(view, R.id.searchView);
                                                                                if (textView4 == null) {
                                                                                    missingId = R.id.searchView;
                                                                                    break missing;
                                                                                }
                                                                                TextView textView5 = (TextView)ViewBindings.findChildViewById(view, R.id.selectionTextView);
                                                                                if (textView5 == null) {
                                                                                    missingId = R.id.selectionTextView;
                                                                                    break missing;
                                                                                }
                                                                                ServiceTabLayout serviceTabLayout = (ServiceTabLayout)ViewBindings.findChildViewById(view, R.id.serviceTabLayout);
                                                                                if (serviceTabLayout == null) {
                                                                                    missingId = R.id.serviceTabLayout;
                                                                                    break missing;
                                                                                }
                                                                                ServiceStatusView serviceStatusView = (ServiceStatusView)ViewBindings.findChildViewById(view, R.id.statusView);
                                                                                if (serviceStatusView == null) {
                                                                                    missingId = R.id.statusView;
                                                                                    break missing;
                                                                                }
                                                                                RecyclerView recyclerView4 = (RecyclerView)ViewBindings.findChildViewById(view, R.id.storiesRecyclerView);
                                                                                if (recyclerView4 == null) {
                                                                                    missingId = R.id.storiesRecyclerView;
                                                                                    break missing;
                                                                                }
                                                                                // All required views were found. Arguments must
                                                                                // follow the constructor's order: swapping two of
                                                                                // the same type, such as two RecyclerViews, would
                                                                                // still compile but bind the wrong views.
                                                                                return new CatalogFragmentBinding(coordinatorLayout, shimmerFrameLayout, constraintLayout, textView, textView2, textView3, recyclerView, recyclerView2, nestedScrollView, recyclerView3, shimmerFrameLayout3, textView4, textView5, serviceTabLayout, serviceStatusView, recyclerView4);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // Reached only when one of the placeholder's child
                                            // lookups fails. Each inner if lacks an else, so
                                            // control drops here with progressMissingId holding
                                            // the failing id.
                                            throw new NullPointerException("Missing required view with ID: ".concat(view2.getResources().getResourceName(progressMissingId)));
                                        }
                                        // Set when the placeholder view itself is absent, as
                                        // opposed to one of its children.
                                        missingId = R.id.catalogProgressView;
                                    } else {
                                        missingId = R.id.catalog_imageview;
                                    }
                                } else {
                                    missingId = R.id.catalogBottomSheetLayout;
                                }
                            } else {
                                missingId = R.id.backgroundView;
                            }
                        }
                    } else {
                        missingId = R.id.addressTextView;
                    }
                } else {
                    missingId = R.id.addressRootConstraintLayout;
                }
            } else {
                // The very first lookup failed, so no other view was searched.
                missingId = R.id.addressMock;
            }
        }
        // Shared exit for every failure outside the placeholder, whether it comes from an else
        // branch or from break missing. getResourceName turns the numeric id into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Same object as getRoot, but typed as CoordinatorLayout so callers need no cast.
     */
    public final CoordinatorLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public final View getRoot() {
        // Required by ViewBinding; returns the inflated top view.
        return this.rootLayout;
    }
}
