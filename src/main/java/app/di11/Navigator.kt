package app.di11

import app.addressselector.AddressEditFragment
import app.addresstype.AddressTypeSelectorFragment
import addressselector.AddressMapFragment
import address.selector.PickupAddressFragment
import address.selector.AddressSelectorFragment2
import address.selector.fragment.AddressSelectorFragment
import address.selector.fragment.AddressSelectorManagerFragment
import addressdelivery.AddressMapDeliveryFragment
import cityselector.CitySelectorFragment
import selridex.SelriDexFragment
// import filter.ui.EditServiceViewModel
import pickup.PickupStateFragment
import pickup2.PickupSelectFragment

/**
 * Each inject method takes a screen and hands it to the navigator implementation; the overload
 * is picked by its parameter type.
 */
interface Navigator {
    fun inject(fragment: AddressEditFragment)
    // fun inject(fragment: EditServiceViewModel)
    fun inject(fragment: AddressMapFragment)
    fun inject(fragment: PickupAddressFragment)
    fun inject(fragment: AddressSelectorFragment)
    fun inject(fragment: AddressSelectorFragment2)
    fun inject(fragment: PickupStateFragment)
    fun inject(fragment: SelriDexFragment)
    /** The address text search, a third class named AddressSelectorFragment. */
    fun inject(fragment: app.address.AddressSelectorFragment)
    fun inject(fragment: PickupSelectFragment)
    /**
     * This is a different class from the imported
     * address.selector.fragment.AddressSelectorFragment. The fully qualified
     * name keeps the two overloads apart.
     */
    fun inject(fragment: address.selector.AddressSelectorFragment)
    fun inject(fragment: CitySelectorFragment)
    fun inject(fragment: AddressMapDeliveryFragment)
    fun inject(fragment: AddressSelectorManagerFragment)
    fun inject(fragment: AddressTypeSelectorFragment)
    /**
     * This has no members. It is a nested marker type and takes part in no navigation call.
     */
    interface Placeholder
}
