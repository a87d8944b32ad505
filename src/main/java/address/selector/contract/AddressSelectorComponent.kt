package address.selector.contract

import addressselector.AddressMapFragment
import address.selector.fragment.AddressSelectorFragment
import androidx.fragment.app.Fragment
import app.addresstype.AddressTypeSelectorFragment
import app.pickup.PickupModel
import pickup2.PickupSelectFragment
import selridex.SelriDexFragment
import pickup.PickupStateFragment
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.pickup.PickupState
import ru.sysavik.client.entity.service.ShopService

/**
 * Gives access to the address selector screens and to a pickup screen built for a given
 * PickupState.
 */
interface AddressSelectorComponent {

    fun getMapScreen(): AddressMapFragment

    fun getOutOfDeliveryHandler(): SelriDexFragment

    fun getFragment(): AddressSelectorFragment

    /**
     * Builds a pickup screen for the given state; each call takes its own state argument.
     */
    fun getPickupFeature(state: PickupState): PickupStateFragment

    fun getStore(): AddressTypeSelectorFragment

    fun getOutOfDeliveryFragment(): SelriDexFragment

    fun getMapFragment(): AddressMapFragment

    // Callbacks delivered to the host of the address selector.
    interface AddressSelectorListener {
        fun onSelriDex()
        fun showShopServices(shopServices: List<ShopService>)
        fun onClose()

        /** The list's tapped address is outside every zone: handled as onClose unless overridden. */
        fun onClose(address: Address?) = onClose()
        fun onStoriesClosed()
        fun updateShopServices(shopServices: List<ShopService>)
        fun setProgressVisible(visible: Boolean)

        /** A pickup pin tapped on the map: the host shows the point's card over itself. */
        fun openShopInfo(shop: PickupModel) {
            if (this is Fragment) PickupSelectFragment().show(childFragmentManager, "pickup_select_fragment_tag")
        }
    }

}
