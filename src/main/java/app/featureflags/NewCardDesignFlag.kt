/*
 * Singleton Named flag identified by its fixed name string.
 */
package app.featureflags

import picker.Named

object NewCardDesignFlag : Named {
    override val name: String
        get() = "OMNI_21987_is_new_card_design"
}
