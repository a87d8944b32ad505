/*
 * Keeps a shared mutable scheme; each link type except NOT_FOUND returns that scheme, and
 * NOT_FOUND returns an empty string.
 */
package app.resolver

object DeepLinkConfig {

    var currentScheme = ""

    enum class DeepLinkType(val scheme: String) {
        UNIVERSAL_LINK("https"),
        DEEP_LINK_WL1_5("express.shopapp"),
        DEEP_LINK_WL2_0("shopapp"),
        NOT_FOUND("");

        fun getDeepLinkString(): String =
            if (this != NOT_FOUND) currentScheme else ""
    }
}
