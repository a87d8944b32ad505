/*
 * Keeps one shared AppUtils, created on first access to the holder.
 */
package app.util

object AppUtilsHolder {
    @JvmStatic
    val instance = AppUtils()
}
