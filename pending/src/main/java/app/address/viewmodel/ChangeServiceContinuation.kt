/*
 * Keeps the state of a suspended changeService call so it can resume: the fields hold the view
 * model, address list, service and last result, and invokeSuspend re-enters changeService with
 * this object.
 */
package app.address.viewmodel

import app.address.viewmodel.AddressRedesignedListViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.service.ShopService

// Continuation class for changeService suspend function
private class ChangeServiceContinuation(
    private val owner: AddressRedesignedListViewModel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var viewModel: AddressRedesignedListViewModel? = null
    var addresses: List<Address>? = null
    var service: ShopService? = null
    var result: Any? = null
    var labelMask: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the top bit to mark this call as a resume.
        labelMask = labelMask or Integer.MIN_VALUE
        return owner.changeService(null, this)
    }
}
