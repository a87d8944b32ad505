/*
 * Exposes, through Named, the constant key of the flag for this payment option.
 */
package app.featureflag

import picker.Named

object SberPayFlag : Named {
    override val name: String
        get() = "is_sberpay_enabled"
}
