/*
 * Interface extending b_2 that adds boolean queries, methods returning other v_2 values, and w,
 * which hands out the nested builder a_2. The builder's setters return a builder, so calls can
 * chain before build produces the D the builder is typed with. c, g, h and o return the raw
 * builder type rather than a_2<D>.
 */
package rd;

import df.l1_2;
import df.o1_2;

import java.util.Collection;
import java.util.List;

public interface v_2 extends b_2 {
    boolean F();

    boolean I0();

    boolean L0();

    boolean N0();

    boolean U();

    v_2 K0_2();

    @Override
    k_2 b_6();

    v_2 c_5(o1_2 input);

    @Override
    Collection<? extends v_2> d();

    boolean r0();

    boolean v();

    v_2.a_2<? extends v_2> w();

    v_2 x0();

    interface a_2<D extends v_2> {
        v_2.a_2<D> a(r_2 value);

        v_2.a_2<D> b(List<b1_2> values);

        D build();

        v_2.a_2 c(Boolean value);

        v_2.a_2<D> d(p0_2 value);

        v_2.a_2<D> e();

        v_2.a_2<D> f(b0_2 value);

        v_2.a_2 g();

        v_2.a_2 h();

        v_2.a_2<D> i();

        v_2.a_2<D> j(l1_2 value);

        v_2.a_2<D> k(oe.f value);

        v_2.a_2<D> l();

        v_2.a_2<D> m(b_2.a_2 value);

        v_2.a_2<D> n(k_2 value);

        v_2.a_2 o(d_2 value);

        v_2.a_2<D> p(kotlin.reflect.jvm.internal.impl.descriptors.annotations.h_2 value);

        v_2.a_2<D> q(df.e0_2 value);

        v_2.a_2<D> r();
    }
}
