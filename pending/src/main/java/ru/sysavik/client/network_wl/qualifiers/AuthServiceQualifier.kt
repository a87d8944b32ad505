/*
 * Declares an empty annotation kept at runtime so reflection can read it.
 */
package ru.sysavik.client.network_wl.qualifiers

@Retention(AnnotationRetention.RUNTIME)
annotation class AuthServiceQualifier {
}
