package app.holder;

import scope.Scope2;
import store.Store;

/**
 * Exposes the given scope as this provider's store.
 */
final class NavigationHolderImpl implements ComponentProvider {

    private final Store navigator;

    NavigationHolderImpl(Scope2 scope) {
        navigator = scope;
    }

    @Override
    public final Store getStore() {
        return navigator;
    }
}
