package app.addressselector

import address.edit.viewmodel.AddressEditViewModel

/** The add-or-edit sheet's "no": the address is edited on. */
internal class PaymentInteractor(private val viewModel: AddressEditViewModel) : () -> Unit {
    override fun invoke() = viewModel.onEditClick()
}

/** The add-or-edit sheet's "change anyway": the address goes on as it stands. */
internal class DialogMessageHandler(private val viewModel: AddressEditViewModel) : () -> Unit {
    override fun invoke() = viewModel.onStructureClick()
}
