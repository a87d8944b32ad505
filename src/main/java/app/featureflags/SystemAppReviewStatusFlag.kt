/*
 * Singleton Named flag returning one constant string as its name.
 */
package app.featureflags

import picker.Named

object SystemAppReviewStatusFlag : Named {
    override val name: String
        get() = "OMNI_30713_SystemAppReviewStatus"
}
