/*
 * Flag object implementing Named with an unchanging string name.
 */
package app.featureflags

import picker.Named

object RedesignMainFlag : Named {
    override val name: String
        get() = "OMNI_21033_Redesign_main"
}
