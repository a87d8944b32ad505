package app.component

import app.addresses.AddressesFragment
import app.editprofile.EditProfileFragment
import app.orders.OrdersFragment
import app.payments.PaymentsFragment
import app.profile.ProfileFragment
import appcomponent.AppComponent

interface ProfileComponent {

    fun injectEditProfileScreen(screen: EditProfileFragment)

    fun injectAddressScreen(screen: AddressesFragment)

    fun injectPaymentScreen(screen: PaymentsFragment)

    fun injectOrderScreen(screen: OrdersFragment)

    fun injectProfileScreen(screen: ProfileFragment)

    /**
     * Entry point for building the component; the app-level component must be supplied because the
     * builder needs it before build().
     */
    object ComponentFactory {
        @JvmStatic
        fun create(appProvider: AppComponent): ProfileComponent {
            val builder = ProfileComponentBuilder()
            builder.appProvider(appProvider)
            return builder.build()
        }
    }
}
