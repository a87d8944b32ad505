/*
 * Subclasses Glide's l_2 so that chained configuration calls return GlideRequestBuilder, letting
 * callers keep calling the methods declared here. Nearly every method calls the superclass method
 * of the same name and casts the result back to this class. The cast succeeds only when the
 * superclass returns an instance of this class; otherwise a ClassCastException is thrown at the
 * call. GlideRequestManager.b creates these builders, passing in its own state and the requested
 * class.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.h_2;
import com.bumptech.glide.l_2;
import com.bumptech.glide.m_2;
import com.bumptech.glide.request.g_2;

import g2.f;

/**
 * Wrap {@link l_2}.
 *
 * @param <TranscodeType> the type of resource this request loads
 */
public final class GlideRequestBuilder<TranscodeType> extends l_2 {

    /**
     * Package-private, so only code in app.glide, such as GlideRequestManager.b, can create one;
     * all four arguments go straight to the superclass constructor.
     */
    GlideRequestBuilder(com.bumptech.glide.c_2 glide,
                        m_2 requestManager, Class transcodeClass,
                        Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final GlideRequestBuilder<TranscodeType> j(
            int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.j(resourceId);
    }

    @Override
    public final GlideRequestBuilder<TranscodeType> V(
            int placeholderId) {
        return (GlideRequestBuilder<TranscodeType>) super.V(placeholderId);
    }

    public final GlideRequestBuilder<TranscodeType> c0(
            g2.m_2<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.c0(transformation);
    }

    /**
     * Varargs form that calls super.g0 rather than a method of its own name; a call with no
     * arguments passes a zero-length array, and the superclass decides what that does.
     */
    public final GlideRequestBuilder<TranscodeType> applyTransforms(
            g2.m_2<Bitmap>... transformations) {
        return (GlideRequestBuilder<TranscodeType>) super.g0(transformations);
    }

    /**
     * Unlike the other overrides, it ignores whatever super.P() returns and hands back this, so no
     * cast is needed and the chain always continues on the same builder.
     */
    @Override
    public final com.bumptech.glide.request.a_2 P() {
        super.P();
        return this;
    }

    @Override
    public final com.bumptech.glide.request.a_2 Q() {
        return (GlideRequestBuilder<TranscodeType>) super.Q();
    }

    @Override
    public final com.bumptech.glide.request.a_2 R() {
        return (GlideRequestBuilder<TranscodeType>) super.R();
    }

    @Override
    public final com.bumptech.glide.request.a_2 S() {
        return (GlideRequestBuilder<TranscodeType>) super.S();
    }

    @Override
    public final com.bumptech.glide.request.a_2 U(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.U(width, height);
    }

    @Override
    public final com.bumptech.glide.request.a_2 W(
            h_2 priority) {
        return (GlideRequestBuilder<TranscodeType>) super.W(priority);
    }

    @Override
    public final com.bumptech.glide.request.a_2 Z(
            g2.h_2 option, Object value) {
        return (GlideRequestBuilder<TranscodeType>) super.Z(option, value);
    }

    @Override
    public final com.bumptech.glide.request.a_2 a0(f key) {
        return (GlideRequestBuilder<TranscodeType>) super.a0(key);
    }

    /**
     * Its declared return type is GlideRequestBuilder, so merging in another a_2 keeps the chain
     * typed at the call site without a cast.
     */
    public final GlideRequestBuilder<TranscodeType> a(com.bumptech.glide.request.a_2<?> other) {
        return (GlideRequestBuilder<TranscodeType>) super.a(other);
    }

    @Override
    public final com.bumptech.glide.request.a_2 b0() {
        return (GlideRequestBuilder<TranscodeType>) super.b0();
    }

    /**
     * clone() returns whatever super.l0_3() returns, cast to this class, which is the same path
     * e_5() and l0_3() below take.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (GlideRequestBuilder<TranscodeType>) super.l0_3();
    }

    @Override
    public final com.bumptech.glide.request.a_2 d() {
        return (GlideRequestBuilder<TranscodeType>) super.d();
    }

    @Override
    public final com.bumptech.glide.request.a_2 e_5() {
        return (GlideRequestBuilder<TranscodeType>) super.l0_3();
    }

    /**
     * r0 and t0 declare the wider l_2 return type, but the cast still checks at run time that the
     * result is a GlideRequestBuilder.
     */
    @Override
    public final l_2 r0(
            Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.r0(model);
    }

    @Override
    public final l_2 t0(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.t0(string);
    }

    @Override
    public final com.bumptech.glide.request.a_2 f(Class resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.f(resourceClass);
    }

    @Override
    public final com.bumptech.glide.request.a_2 g(i2.l_2 strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.g(strategy);
    }

    /**
     * Array counterpart of applyTransforms; both end at super.g0, so for the same transformations
     * they behave alike.
     */
    @Override
    public final com.bumptech.glide.request.a_2 g0(g2.m_2[] transformations) {
        return (GlideRequestBuilder<TranscodeType>) super.g0(transformations);
    }

    @Override
    public final com.bumptech.glide.request.a_2 h() {
        return (GlideRequestBuilder<TranscodeType>) super.h();
    }

    @Override
    public final com.bumptech.glide.request.a_2 h0() {
        return (GlideRequestBuilder<TranscodeType>) super.h0();
    }

    @Override
    public final com.bumptech.glide.request.a_2 i(
            p2.m_2 downsampleStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.i(downsampleStrategy);
    }

    /**
     * i0 and p0 both take a g_2 argument and pass it unchanged to the superclass method of the
     * same name before the cast.
     */
    @Override
    public final l_2 i0(
            g_2 targetListener) {
        return (GlideRequestBuilder<TranscodeType>) super.i0(targetListener);
    }

    @Override
    public final l_2 l0_3() {
        return (GlideRequestBuilder<TranscodeType>) super.l0_3();
    }

    @Override
    public final l_2 p0(
            g_2 targetListener) {
        return (GlideRequestBuilder<TranscodeType>) super.p0(targetListener);
    }

    /**
     * The Integer parameter is boxed, so a null can reach super.q0, and what happens then depends
     * on the superclass.
     */
    @Override
    public final l_2 q0(Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.q0(resourceId);
    }
}
