/*
 * Named feature flag for promo deeplinking, identified by its fixed name string.
 */
package app.promo

import picker.Named

object PromoDeeplinkFeature: Named {
    override val name: String = "OMNI_24010: Promo deeplinking"
}
