/*
 * Part of AppComponent: exposes a Gson instance for consumers that map JSON.
 */
package appcomponent

import com.google.gson.Gson

interface GsonProvider {
    val gson: Gson
}
