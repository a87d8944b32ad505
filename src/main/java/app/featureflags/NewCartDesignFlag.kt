/*
 * Named flag object with a constant name returned on every access.
 */
package app.featureflags

import picker.Named

object NewCartDesignFlag : Named {
    override val name: String
        get() = "OMNI-29486: new cart design"
}
