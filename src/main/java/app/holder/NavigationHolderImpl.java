/*
 * Exposes a Scope2, stored as a sessions.Provider at construction, through getStore; every call
 * returns that same object.
 */
package app.holder;

import app.scope.Scope2;
import sessions.Provider;

final class NavigationHolderImpl implements ComponentProvider {

    private final Provider navigator;

    NavigationHolderImpl(Scope2 scope) {
        navigator = scope;
    }

    @Override
    public final Provider getStore() {
        return navigator;
    }
}
