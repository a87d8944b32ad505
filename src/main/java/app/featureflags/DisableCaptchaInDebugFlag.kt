/*
 * Named singleton whose name property yields one fixed string.
 */
package app.featureflags

import picker.Named

object DisableCaptchaInDebugFlag : Named {
    override val name: String
        get() = "OMNI-27350: Disable captcha in debug mode"
}
