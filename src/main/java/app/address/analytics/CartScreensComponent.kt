package app.address.analytics

import androidx.fragment.app.Fragment
import app.di8.AddressComponent
import cartinjection.CartComponentProvider

/**
 * The cart screens' component for this fragment.
 */
val Fragment.component: AddressComponent
    get() = CartComponentProvider.component(this)
