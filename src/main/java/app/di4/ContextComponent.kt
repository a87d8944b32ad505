/*
 * Exposes an Android Context as a ContextProvider. The Factory puts the given context into a
 * ContextModuleBuilder and returns the result of build().
 */
package app.di4

import android.content.Context
import appcomponent.ContextProvider

interface ContextComponent: ContextProvider {
    interface Builder {
        fun withContext(context: Context): Builder

        fun build(): ContextComponent
    }

    object Factory {
        fun create(context: Context): ContextComponent {
            val builder = ContextModuleBuilder()
            builder.withContext(context)

            return builder.build()
        }
    }
}
