/*
 * Clears each list as it goes back into the pool, so reused lists start out empty.
 */
package app.pool;

import java.util.List;

final class ListResetter implements FactoryPools.Resetter {
    ListResetter() {
    }

    @Override
    public final void reset(Object obj) {
        ((List) obj).clear();
    }
}
