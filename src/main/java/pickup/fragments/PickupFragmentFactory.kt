package pickup.fragments

import addressselector.AddressMapFragment
import addressmap.AddressMapViewModel
import address.selector.contract.AddressSelectorComponent
import address.selector.fragment.AddressSelectorFragment
import androidx.core.os.bundleOf
// import app.addresstype.AddressTypeSelectorFragment
import selridex.SelriDexFragment
import pickup.PickupStateFragment
import ru.sysavik.client.entity.pickup.PickupState

/**
 * Implements AddressSelectorComponent by building fresh fragments; no instance is cached, so every
 * call returns a new fragment.
 */
internal class PickupFragmentFactory : AddressSelectorComponent {

    // The type selector sheet (J16) is not in the tree yet.
    // override fun getStore(): AddressTypeSelectorFragment {
    //     return AddressTypeSelectorFragment()
    // }

    override fun getOutOfDeliveryHandler(): SelriDexFragment {
        return SelriDexFragment()
    }

    override fun getFragment(): AddressSelectorFragment {
        return AddressSelectorFragment()
    }

    override fun getPickupFeature(state: PickupState): PickupStateFragment {
        return PickupStateFragment().apply {
            // The bundle key must match the key PickupStateFragment reads its state from.
            arguments = bundleOf("ARG_PICKUP_STATE_DATA" to state)
        }
    }

    override fun getOutOfDeliveryFragment(): SelriDexFragment {
        return SelriDexFragment().apply {
            // This method and getMapFragment pass SELECT_RESOLVER, while getMapScreen passes plain
            // SELECT; the launch type is the only thing that sets the screens apart.
            arguments = bundleOf("launch_type_arg" to AddressMapViewModel.LaunchType.SELECT_RESOLVER)
        }
    }

    override fun getMapScreen(): AddressMapFragment {
            return AddressMapFragment().apply {
                // Same key as the other map fragments, but with SELECT instead of SELECT_RESOLVER.
                arguments = bundleOf("launch_type_arg" to AddressMapViewModel.LaunchType.SELECT)
            }
    }

    override fun getMapFragment(): AddressMapFragment {
            return AddressMapFragment().apply {
                arguments = bundleOf("launch_type_arg" to AddressMapViewModel.LaunchType.SELECT_RESOLVER)
            }
    }

}
