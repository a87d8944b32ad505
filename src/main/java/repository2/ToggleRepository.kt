/*
 * Declares a refresh and an enabled setter, and both suspend.
 */
package repository2

interface ToggleRepository {

    suspend fun refresh()

    suspend fun setEnabled(enabled: Boolean)
}
