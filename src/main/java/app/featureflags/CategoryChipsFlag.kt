/*
 * Singleton Named flag; its name is a fixed string key.
 */
package app.featureflags

import picker.Named

object CategoryChipsFlag : Named {
    override val name: String
        get() = "OMNI_20622-changes-chips-and-categories"
}
