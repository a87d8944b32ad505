/*
 * Exposes, through Named, the constant key of the flag for the support chat.
 */
package app.featureflag

import picker.Named

object SupportChatFlag : Named {
    override val name: String
        get() = "is_support_chat_enabled"
}
