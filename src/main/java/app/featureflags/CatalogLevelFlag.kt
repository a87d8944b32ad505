/*
 * Singleton Named flag whose name getter always returns one constant string.
 */
package app.featureflags

import picker.Named

object CatalogLevelFlag : Named {
    override val name: String
        get() = "OMNI-20416: Catalog level"
}
