/*
 * Exposes, through Named, the constant key of the flag for mobile pay.
 */
package app.featureflag

import picker.Named

object MobilePayFlag : Named {
    override val name: String
        get() = "is_mobile_pay_active"
}
