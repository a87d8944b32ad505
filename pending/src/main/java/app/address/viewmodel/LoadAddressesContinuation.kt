/*
 * Keeps the state of a suspended loadAddresses call: the view model, registration state, an index
 * and the resume result are held here between suspensions.
 */
package app.address.viewmodel

import app.checkout.RegistrationState
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation class for loadAddresses suspend function
private class LoadAddressesContinuation(
    private val owner: AddressRedesignedListViewModel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var viewModel: AddressRedesignedListViewModel? = null
    var result: RegistrationState? = null
    var index: Int = 0
    var result2: Any? = null
    var labelMask: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result2 = result
        labelMask = labelMask or Integer.MIN_VALUE
        // Passes null and this object, so loadAddresses continues from the saved state.
        return owner.loadAddresses(null, this)
    }
}
