/*
 * Carries one push action read by Gson: a text, a unique key and a url. Each is nullable and
 * readable only through its getter, and value equality makes equal actions compare and hash alike.
 */
package push

import com.google.gson.annotations.SerializedName
import java.util.Objects

/**
 * Fields are filled by name from the serialized keys in the SerializedName annotations; equality and
 * hashing use all three fields.
 */
class PushAction {
    @SerializedName("text")
    private var text: String? = null

    @SerializedName("uniqueKey")
    private var uniqueKey: String? = null

    @SerializedName("url")
    private var url: String? = null

    fun getUrl(): String? {
        return this.url
    }

    fun getText(): String? {
        return this.text
    }

    fun getUniqueKey(): String? {
        return this.uniqueKey
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PushAction) {
            return false
        }
        val pushAction = other
        // Kotlin == on nullable strings is null-safe, so two null fields count as equal.
        return (this.text == pushAction.text &&
            this.uniqueKey == pushAction.uniqueKey &&
            this.url == pushAction.url)
    }

    override fun hashCode(): Int {
        var hash = 0
        // Objects.hashCode maps null to 0, so an action with all three fields null hashes to 0;
        // fields are mixed in the order uniqueKey, text, url.
        hash = (Objects.hashCode(this.uniqueKey) * 31 + Objects.hashCode(this.text)) * 31 + Objects.hashCode(this.url)
        return hash
    }

    override fun toString(): String {
        return "PushAction(uniqueKey=" + this.uniqueKey + ", text=" + this.text + ", url=" + this.url + ")"
    }
}
