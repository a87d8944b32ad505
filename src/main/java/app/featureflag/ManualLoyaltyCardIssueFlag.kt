/*
 * Exposes, through Named, the constant key of the manual loyalty card issue flag.
 */
package app.featureflag

import picker.Named

object ManualLoyaltyCardIssueFlag : Named {
    override val name: String
        get() = "is_manual_loyalty_card_issue_enabled"
}
