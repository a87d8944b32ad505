/*
 * Hands each profile screen a view-model factory built from the application's AppComponent.
 * component() wraps the graph, and each inject method sets the fragment's abstractViewModelFactory
 * to an InjectingViewModelFactory whose map holds exactly one view-model class and a provider of
 * its assisted factory. Every screen but SupportFragment goes through factoryOf, whose creator
 * lambda reads graph properties when a view model is made. SupportFragment instead adapts
 * SupportViewModelProviderFactory, and ProfileFragment also receives two feature APIs directly.
 */
package injection

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.support.FactoryAdapter
import app.support.SupportViewModel
import app.support.SupportViewModelProviderFactory
import app.profile2.AboutAppFragment
import app.profile2.UserAgreementFragment
import app.service2.ProfileViewModel
import app.support2.SupportFragment
import profile.ProfileFragment
import app.profile.edit.EditProfileFragment
import app.viewmodel.owner.EditProfileViewModel
import app.dispatch.CardNotCreatedFragment
import app.dispatch.CardViewModel
import app.profile.soon.SoonCreateCardDialogFragment
import app.profile.soon.SoonCreateCardViewModel
import profile.findcard.FindCardDialog
import profile.findcard.FindCardViewModel
import notificationsettings.NotificationSettingsFragment
import app.viewmodel.chat.NotificationSettingsViewModel
import viewmodels.ConfigViewModel
import viewmodels.PlaceholderViewModel
import app.profile.enterbirthday.EnterBirthdayDialog
import app.profile.enterbirthday.EnterBirthdayViewModel
import loyaltycard.LoyaltyCardDialogFragment
import app.viewmodel.AssistedFactory
import app.viewmodel.InjectingViewModelFactory
import appcomponent.AppComponent
import javax.inject.Provider
import ru.sysavik.client.core_di.AppProviderHolder

/**
 * Injects the profile screens from the app graph.
 */
object ProfileInjector {

    /**
     * Makes a new Component per call; requireActivity throws when the fragment is not attached,
     * and the application must implement AppProviderHolder or the cast fails.
     */
    fun component(fragment: Fragment): Component =
        Component((fragment.requireActivity().application as AppProviderHolder).appComponent)

    /**
     * The inject methods overload on the fragment type, so the caller's static type picks which
     * factory a screen gets.
     */
    class Component(private val graph: AppComponent) {

        fun inject(fragment: SupportFragment) {
            // Each Provider lambda reads its graph property on every get(), not at inject time.
            val supportViewModelFactory = FactoryAdapter.create(
                SupportViewModelProviderFactory(
                    Provider { graph.mapScreenEvents },
                    Provider { graph.addressInteractor },
                    Provider { graph.supportChatController }
                )
            )
            // The cast is unchecked because of generic erasure, so a wrong element type would only
            // show up as a ClassCastException where the map's providers are used.
            @Suppress("UNCHECKED_CAST")
            fragment.abstractViewModelFactory = InjectingViewModelFactory(
                mapOf(SupportViewModel::class.java to supportViewModelFactory as Provider<AssistedFactory<out ViewModel>>)
            )
        }
    
        fun inject(fragment: ProfileFragment) {
            // The constructor arguments are read from the graph inside the creator, so each new
            // ProfileViewModel fetches them when it is created.
            fragment.abstractViewModelFactory = factoryOf(ProfileViewModel::class.java) { handle ->
                ProfileViewModel(handle, graph.profileRepository, graph.addressInteractor, graph.reporter,
                    graph.mapScreenEvents, graph.phoneScreenCallbacks, graph.analyticsErrorReporter)
            }
            // Unlike the view-model dependencies, these two feature APIs are read from the graph
            // once, here, when inject runs.
            fragment.profileFeatureApi = graph.profileFeatureApi
            fragment.addressSelectorFeatureApi = graph.addressSelectorFeatureApi
        }

        fun inject(fragment: EditProfileFragment) {
            fragment.abstractViewModelFactory = factoryOf(EditProfileViewModel::class.java) { handle ->
                EditProfileViewModel(handle, graph.profileRepository, graph.toggleRepository, graph.mapScreenEvents,
                    graph.storeListAnalytics, graph.addressAnalytics, graph.reporter, graph.cartRepository)
            }
        }

        fun inject(fragment: FindCardDialog) {
            fragment.abstractViewModelFactory = factoryOf(FindCardViewModel::class.java) { handle ->
                FindCardViewModel(handle, graph.reporter, graph.phoneScreenCallbacks)
            }
        }

        fun inject(fragment: SoonCreateCardDialogFragment) {
            fragment.abstractViewModelFactory = factoryOf(SoonCreateCardViewModel::class.java) { handle ->
                SoonCreateCardViewModel(handle, graph.phoneScreenCallbacks)
            }
        }

        fun inject(fragment: CardNotCreatedFragment) {
            fragment.abstractViewModelFactory = factoryOf(CardViewModel::class.java) { handle ->
                CardViewModel(handle, graph.phoneScreenCallbacks)
            }
        }

        fun inject(fragment: EnterBirthdayDialog) {
            fragment.abstractViewModelFactory = factoryOf(EnterBirthdayViewModel::class.java) { handle ->
                EnterBirthdayViewModel(handle, graph.phoneScreenCallbacks, graph.profileRepository)
            }
        }

        // LoyaltyCardDialogFragment and UserAgreementFragment both get a PlaceholderViewModel
        // built from the handle alone.
        fun injectLoyaltyCard(fragment: LoyaltyCardDialogFragment) {
            fragment.abstractViewModelFactory = factoryOf(PlaceholderViewModel::class.java) { handle ->
                PlaceholderViewModel(handle)
            }
        }

        fun inject(fragment: NotificationSettingsFragment) {
            fragment.abstractViewModelFactory = factoryOf(NotificationSettingsViewModel::class.java) { handle ->
                NotificationSettingsViewModel(handle, graph.profileRepository, graph.mapScreenEvents)
            }
        }

        fun injectAboutApp(fragment: AboutAppFragment) {
            fragment.abstractViewModelFactory = factoryOf(ConfigViewModel::class.java) { handle ->
                ConfigViewModel(handle, graph.config, graph.mapScreenEvents)
            }
        }

        fun injectUserAgreement(fragment: UserAgreementFragment) {
            fragment.abstractViewModelFactory = factoryOf(PlaceholderViewModel::class.java) { handle ->
                PlaceholderViewModel(handle)
            }
        }

        /** The screen's factory, making its one view model with the given creator. */
        private fun <VM : ViewModel> factoryOf(viewModelClass: Class<VM>, create: (SavedStateHandle) -> VM) =
            InjectingViewModelFactory(mapOf(viewModelClass to Provider<AssistedFactory<out ViewModel>> {
                // The provider builds a new AssistedFactory object on each get(); it keeps nothing
                // but the captured creator, so each view-model request runs that creator with the
                // request's SavedStateHandle.
                object : AssistedFactory<VM> {
                    override fun create(handle: SavedStateHandle): VM = create(handle)
                }
            }))
    }
}
