@file:JvmName("Md5")

package v4

import java.security.MessageDigest

/** Lower-case hex MD5 of this string's UTF-8 bytes. */
fun String.md5(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
