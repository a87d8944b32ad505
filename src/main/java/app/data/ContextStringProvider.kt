/*
 * Resolves string resources, with format arguments, through an Android Context to serve the
 * ResourceProvider interface.
 */
package app.data

import android.content.Context
import resources.ResourceProvider

class ContextStringProvider(
        private val context: Context
) : ResourceProvider {
    override fun getString(resId: Int, vararg args: String): String {
        return context.getString(resId, *args)
    }
}
