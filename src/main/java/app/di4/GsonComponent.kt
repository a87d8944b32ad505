/*
 * Provides a configured Gson instance as a GsonProvider. The Factory builds the Gson once and
 * passes it to a GsonModuleBuilder before build().
 */
package app.di4

import appcomponent.GsonProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import ru.sysavik.client.network_wl.u441onverters.CalendarTypeAdapter
import java.util.Calendar

interface GsonComponent: GsonProvider {
    interface Builder {
        fun withGson(gson: Gson): Builder

        fun build(): GsonComponent
    }

    object Factory {
        fun create(): GsonComponent {

            // Values typed as Calendar are written and read through CalendarTypeAdapter. All other
            // types keep Gson's default handling.
            val gson = GsonBuilder().apply {
                registerTypeAdapter(
                    Calendar::class.java,
                    CalendarTypeAdapter()
                )
            }.create()

            val builder = GsonModuleBuilder()
            builder.withGson(gson)

            return builder.build()
        }
    }
}
