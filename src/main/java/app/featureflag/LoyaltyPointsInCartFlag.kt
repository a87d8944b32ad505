/*
 * Exposes, through Named, the constant key of the flag for loyalty points in the cart.
 */
package app.featureflag

import picker.Named

object LoyaltyPointsInCartFlag : Named {
    override val name: String
        get() = "is_loyalty_points_in_cart_enabled"
}
