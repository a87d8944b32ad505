package injection

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.support.FactoryAdapter
import app.support.SupportViewModel
import app.support.SupportViewModelProviderFactory
import app.support2.SupportFragment
import app.viewmodel.AssistedFactory
import app.viewmodel.InjectingViewModelFactory
import appcomponent.AppComponent
import javax.inject.Provider
import ru.sysavik.client.core_di.AppProviderHolder

/**
 * Injects the profile screens from the app graph.
 */
object ProfileInjector {

    fun component(fragment: Fragment): Component =
        Component((fragment.requireActivity().application as AppProviderHolder).appComponent)

    class Component(private val graph: AppComponent) {

        fun inject(fragment: SupportFragment) {
            val supportViewModelFactory = FactoryAdapter.create(
                SupportViewModelProviderFactory(
                    Provider { graph.analyticsTracker },
                    Provider { graph.addressInteractor },
                    Provider { graph.supportChatController }
                )
            )
            @Suppress("UNCHECKED_CAST")
            fragment.abstractViewModelFactory = InjectingViewModelFactory(
                mapOf(SupportViewModel::class.java to supportViewModelFactory as Provider<AssistedFactory<out ViewModel>>)
            )
        }
    }
}
