/*
 * Singleton implementing Named; its name is one unchanging string.
 */
package app.featureflags

import picker.Named

object PickupMarketingFlag : Named {
    override val name: String
        get() = "is_pickup_marketing_enabled_android"
}
