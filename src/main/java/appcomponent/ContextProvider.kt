/*
 * Part of AppComponent: exposes an Android Context to the graph's consumers.
 */
package appcomponent

import android.content.Context

interface ContextProvider {
    val context: Context
}
