/*
 * Singleton flag implementing Named with a constant string as its name.
 */
package app.featureflags

import picker.Named

object DigineticaAnalyticsFlag : Named {
    override val name: String
        get() = "OMNI-24455: diginetica analytics"
}
