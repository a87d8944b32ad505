/*
 * Makes a new empty ArrayList on each create(); createList in FactoryPools uses it.
 */
package app.pool;

import java.util.ArrayList;

final class ArrayListFactory implements FactoryPools.Factory {
    ArrayListFactory() {
    }

    @Override
    public final Object create() {
        return new ArrayList();
    }
}
