/*
 * Chooses between adding a new address and editing a given existing one, passed around as a
 * Parcelable value.
 */
package ru.sysavik.client.address_selector_impl.ui.address_selector_manager.view

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.sysavik.client.entity.Address

@Parcelize
internal sealed class InitialState : Parcelable {
    @Parcelize object AddAddress : InitialState()
    @Parcelize data class EditAddress(val address: Address) : InitialState()
}
