/*
 * Returns a new DefaultDispatcherHolder from every getDispatcherHolder call, so no two callers
 * share one.
 */
package app.di4;

import app.dispatch2.DispatcherHolder;

final class CacheSubcomponentFactory implements CoroutinesComponent {
    @Override
    public DispatcherHolder getDispatcherHolder() {
        return new DefaultDispatcherHolder();
    }

    CacheSubcomponentFactory() {
    }
}
