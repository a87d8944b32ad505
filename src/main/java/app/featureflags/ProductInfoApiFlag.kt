/*
 * Named singleton flag whose name getter returns a fixed string.
 */
package app.featureflags

import picker.Named

object ProductInfoApiFlag : Named {
    override val name: String
        get() = "OMNI-17332: API v1.1 для получения информации о продукте"
}
