/*
 * Subclasses Glide's m_2 so that the builders it hands out are GlideRequestBuilder and the options
 * it passes up are GlideRequestOptions. The factory method b builds the builder directly. The
 * loading methods j, m, g, t, s and r call the superclass and cast the result, which succeeds only
 * when the superclass returns a GlideRequestBuilder.
 */
package app.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.m_2;
import com.bumptech.glide.manager.l_2;
import com.bumptech.glide.manager.s_2;
import com.bumptech.glide.request.h_2;

/**
 * Wrap {@link m_2}.
 */
public final class GlideRequestManager extends com.bumptech.glide.m_2 {
    public GlideRequestManager(
            com.bumptech.glide.c_2 glide, l_2 lifecycle,
            s_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final <ResourceType> GlideRequestBuilder<ResourceType> b(
            Class<ResourceType> resourceClass) {
        // Passes the inherited fields a and b together with this manager, so each new builder
        // refers back to the manager that created it.
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public final com.bumptech.glide.l_2 j() {
        return (GlideRequestBuilder) super.j();
    }

    @Override
    public final com.bumptech.glide.l_2 m() {
        return (GlideRequestBuilder) super.m();
    }

    @Override
    public final com.bumptech.glide.l_2 g() {
        return (GlideRequestBuilder) super.g();
    }

    @Override
    public final GlideRequestBuilder<Drawable> t(String string) {
        return (GlideRequestBuilder<Drawable>) super.t(string);
    }

    @Override
    public final com.bumptech.glide.l_2 s(Object model) {
        return (GlideRequestBuilder) super.s(model);
    }

    @Override
    public final com.bumptech.glide.l_2 r(
            Integer resourceId) {
        return (GlideRequestBuilder) super.r(resourceId);
    }

    /**
     * Makes sure the superclass only receives GlideRequestOptions. An instance of it passes
     * through as is. Any other h_2, for example a plain one, fails the instanceof check and is
     * given to a(...) on a new GlideRequestOptions, and that result goes up instead.
     */
    @Override
    protected final void u(h_2 requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) {
            super.u(requestOptions);
        } else {
            super.u(new GlideRequestOptions().a(requestOptions));
        }
    }
}
