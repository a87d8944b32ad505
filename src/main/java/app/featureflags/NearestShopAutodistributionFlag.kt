/*
 * Flag object; the name getter returns a constant string each call.
 */
package app.featureflags

import picker.Named

object NearestShopAutodistributionFlag : Named {
    override val name: String
        get() = "OMNI-27180: Autodistribution on nearest shop"
}
