/*
 * Singleton debug menu entry exposing a fixed label through the Named name getter.
 */
package debug.menu

import picker.Named

object LeakCanaryMenuItem : Named {
    override val name: String
        get() = "Активация LeakCanary"
}
