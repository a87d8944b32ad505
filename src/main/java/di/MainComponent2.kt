/*
 * Injection entry point for the main screen and several order and payment screens. Each inject
 * method fills the dependencies of one screen class, and Factory builds the component with the app
 * component as its parent.
 */
package di

import appcomponent.AppComponent
import app.binding3.FailedToPayOrderFragment
import app.changedorder.ChangedOrderDialog
import app.viewmodel.factory2.CancelledNotPaidFragment
import app.viewmodels.providers.CanceledOrderFragment
import ru.sysavik.client.main_impl.ui.main.view.MainFragment
import torsarex.TorsaRexDialogFragment

interface MainComponent2 {
    fun injectMainFragment(fragment: MainFragment)
    fun injectCart(dialog: ChangedOrderDialog)
    fun injectProfile(fragment: CanceledOrderFragment)
    fun injectCatalog(fragment: CancelledNotPaidFragment)
    fun injectCheckout(fragment: FailedToPayOrderFragment)
    fun injectPayment(dialog: TorsaRexDialogFragment)

    object Factory {
        // Inside apply, setParent runs before build, so the parent is already set when the
        // component is built.
        fun create(appProvider: AppComponent): MainComponent2= MainComponentBuilder().apply {
            setParent(appProvider)
        }.build()
    }
}
