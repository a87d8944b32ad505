/*
 * Subclasses Glide's h_2 so that chained option calls return GlideRequestOptions, the type
 * GlideRequestManager.u requires. There are two ways to get an instance: withTransform builds a
 * new one on every call, while obtainShared builds one the first time and returns that same object
 * on every later call. The other methods call the superclass method of the same name and cast the
 * result back, which throws ClassCastException if the superclass returns some other type.
 */
package app.glide;

import com.bumptech.glide.request.h_2;

import g2.f;
import g2.m_2;

import i2.l_2;

/**
 * Shared {@link com.bumptech.glide.request.h_2}.
 */
public final class GlideRequestOptions extends h_2 {

    /**
     * Stays null until the first obtainShared call and afterwards holds the object that every
     * later call returns.
     */
    private static GlideRequestOptions sharedInstance;

    /**
     * Returns a new object on each call, so these options are never shared; the mc.b_2 argument is
     * accepted because c0 takes a g2.m_2.
     */
    public static GlideRequestOptions withTransform(mc.b_2 transformation) {
        return (GlideRequestOptions) new GlideRequestOptions().c0(transformation);
    }

    public static GlideRequestOptions obtainShared() {
        // On the first call only, h() and then b() run on a new instance, in that order, and the
        // cast result is stored; later calls skip straight to the return.
        if (sharedInstance == null) {
            sharedInstance = (GlideRequestOptions) ((GlideRequestOptions) new GlideRequestOptions()
                    .h())
                    .b();
        }
        return sharedInstance;
    }

    /**
     * Returns this instead of the superclass result, so P() always continues on the same options
     * object.
     */
    @Override
    public final com.bumptech.glide.request.a_2 P() {
        super.P();
        return this;
    }

    @Override
    public final com.bumptech.glide.request.a_2 Q() {
        return (GlideRequestOptions) super.Q();
    }

    @Override
    public final com.bumptech.glide.request.a_2 R() {
        return (GlideRequestOptions) super.R();
    }

    @Override
    public final com.bumptech.glide.request.a_2 S() {
        return (GlideRequestOptions) super.S();
    }

    @Override
    public final com.bumptech.glide.request.a_2 U(int width, int height) {
        return (GlideRequestOptions) super.U(width, height);
    }

    @Override
    public final com.bumptech.glide.request.a_2 V(int resourceId) {
        return (GlideRequestOptions) super.V(resourceId);
    }

    @Override
    public final com.bumptech.glide.request.a_2 W(com.bumptech.glide.h_2 priority) {
        return (GlideRequestOptions) super.W(priority);
    }

    @Override
    public final com.bumptech.glide.request.a_2 Z(g2.h_2 option, Object value) {
        return (GlideRequestOptions) super.Z(option, value);
    }

    @Override
    public final com.bumptech.glide.request.a_2 a0(f key) {
        return (GlideRequestOptions) super.a0(key);
    }

    /**
     * The narrow return type lets GlideRequestManager.u pass the merged result straight to the
     * superclass as a GlideRequestOptions.
     */
    @Override
    public final GlideRequestOptions a(com.bumptech.glide.request.a_2<?> other) {
        return (GlideRequestOptions) super.a(other);
    }

    @Override
    public final com.bumptech.glide.request.a_2 b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public final com.bumptech.glide.request.a_2 b0() {
        return (GlideRequestOptions) super.b0();
    }

    /**
     * Also reached from withTransform above, whose own cast depends on this override returning a
     * GlideRequestOptions.
     */
    @Override
    public final com.bumptech.glide.request.a_2 c0(m_2 transformation) {
        return (GlideRequestOptions) super.c0(transformation);
    }

    /**
     * clone() returns super.e_5() cast to this class, the same path e_5() below takes.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (GlideRequestOptions) super.e_5();
    }

    @Override
    public final com.bumptech.glide.request.a_2 e_5() {
        return (GlideRequestOptions) super.e_5();
    }

    @Override
    public final com.bumptech.glide.request.a_2 f(Class<?> resourceClass) {
        return (GlideRequestOptions) super.f(resourceClass);
    }

    @Override
    public final com.bumptech.glide.request.a_2 g(l_2 strategy) {
        return (GlideRequestOptions) super.g(strategy);
    }

    @Override
    public final com.bumptech.glide.request.a_2 h() {
        return (GlideRequestOptions) super.h();
    }

    @Override
    public final com.bumptech.glide.request.a_2 h0() {
        return (GlideRequestOptions) super.h0();
    }

    @Override
    public final com.bumptech.glide.request.a_2 i(p2.m_2 downsampleStrategy) {
        return (GlideRequestOptions) super.i(downsampleStrategy);
    }

    @Override
    public final com.bumptech.glide.request.a_2 j(int resourceId) {
        return (GlideRequestOptions) super.j(resourceId);
    }
}
