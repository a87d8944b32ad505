/*
 * Declares which screens and dialogs receive injected dependencies, and builds an instance by
 * handing the app-level component to a ComponentBuilder and then calling build.
 */
package app.component

import app.products.replacement.RemoveReplacementDialogFragment
import app.replacement.ReplacementCancelDialog
import app.search.EvneTroDialogFragment
import appcomponent.AppComponent
import changeproduct.ReplacementDialogFragment
import evnetro.EvneTroFragment

interface ProfileComponent {

    fun inject(screen: EvneTroFragment)

    fun inject(screen: ReplacementDialogFragment)

    fun inject(screen: RemoveReplacementDialogFragment)

    fun inject(screen: ReplacementCancelDialog)

    fun inject(screen: EvneTroDialogFragment)

    object ComponentFactory {
        // JvmStatic exposes create as a static method, so Java callers need not reference the
        // object instance.
        @JvmStatic
        fun create(appProvider: AppComponent): ProfileComponent {
            val builder = ComponentBuilder()
            builder.setAppComponent(appProvider)
            return builder.build()
        }
    }
}
