/*
 * Singleton debug menu entry whose display label comes from a fixed getter.
 */
package debug.menu

import picker.Named

object AnalyticLoggerMenuItem : Named {
    override val name: String
        get() = "OMNI_29900 : Analytic logger"
}
