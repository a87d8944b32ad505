/*
 * Exposes, through Named, the constant key of the flag for the order repay link.
 */
package app.featureflag

import picker.Named

object RepayForOrderLinkFlag : Named {
    override val name: String
        get() = "is_link_to_repay_for_order_enabled"
}
