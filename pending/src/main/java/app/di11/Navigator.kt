package app.di11

import app.addressselector.AddressEditFragment
import app.addresstype.AddressTypeSelectorFragment
import addressselector.AddressMapFragment
import address.selector.PickupAddressFragment
import address.selector.AddressSelectorFragment2
import address.selector.fragment.AddressSelectorFragment
import address.selector.fragment.AddressSelectorManagerFragment
import addressscreen.AddressScreen
import cityselector.CitySelectorFragment
import outofdelivery.OutOfDeliveryFragment
import filter.ui.EditServiceViewModel
import pickup.PickupStateFragment
import pickup2.PickupSelectFragment

/**
 * Each method takes a screen or view model and hands it to the navigator implementation. The
 * method name does not match the type it receives, so pick the overload by its parameter type, not
 * by its name.
 */
interface Navigator {
    fun showHome(fragment: AddressEditFragment)
    fun showProfile(fragment: EditServiceViewModel)
    fun showCatalog(fragment: AddressMapFragment)
    fun showCart(fragment: PickupAddressFragment)
    fun showOrders(fragment: AddressSelectorFragment)
    fun showSettings(fragment: AddressSelectorFragment2)
    fun showPromotions(fragment: PickupStateFragment)
    fun showStores(fragment: OutOfDeliveryFragment)
    fun showBonuses(fragment: AddressScreen)
    fun showOffers(fragment: PickupSelectFragment)
    /**
     * This is a different class from the imported
     * address.selector.fragment.AddressSelectorFragment used by showOrders. The fully qualified
     * name keeps the two overloads apart.
     */
    fun showNotifications(fragment: address.selector.AddressSelectorFragment)
    fun showCardRegistration(fragment: CitySelectorFragment)
    fun showAddressSelector(fragment: AddressSelectorManagerFragment)
    fun showCheckout(fragment: AddressTypeSelectorFragment)
    /**
     * This has no members. It is a nested marker type and takes part in no navigation call.
     */
    interface Placeholder
}
