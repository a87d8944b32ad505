/*
 * Interface combining h_2 and ef.m_2 that exposes an int index, a storage manager and a list of
 * upper bounds.
 */
package rd;

import df.t1_2;

import java.util.List;

public interface x0_2 extends h_2, ef.m_2 {
    boolean A();

    boolean R();

    x0_2 a();

    int getIndex();

    cf.n_2 getStorageManager();

    List<df.e0_2> getUpperBounds();

    @Override
    df.c1_2 k();

    t1_2 m();
}
