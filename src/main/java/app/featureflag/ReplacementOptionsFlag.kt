/*
 * Exposes, through Named, the constant key of the flag for replacement options.
 */
package app.featureflag

import picker.Named

object ReplacementOptionsFlag : Named {
    override val name: String
        get() = "is_replacement_options_enabled"
}
