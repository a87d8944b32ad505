/*
 * Declares an injector for NordeTraFragment. Its factory builds the injector with
 * ResolverComponentBuilder, setting the app component as parent before calling build.
 */
package app.resolver

import appcomponent.AppComponent
import ru.sysavik.client.nordetra.ui.resolver.NordeTraFragment

interface NordeTraInjector {

    fun inject(resolverFragment: NordeTraFragment)

    class NordeTraInjectorFactory private constructor() {
        companion object {
            fun create(appProvider: AppComponent): NordeTraInjector {
                val builder = ResolverComponentBuilder()
                builder.setParent(appProvider)
                return builder.build()
            }
        }
    }
}
