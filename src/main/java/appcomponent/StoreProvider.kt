package appcomponent

import sessions.Provider

/**
 * Exposes a sessions Provider under the name store.
 */
interface StoreProvider {
    val store: Provider
}
