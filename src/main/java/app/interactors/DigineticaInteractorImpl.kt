/*
 * Forwards cart, checkout and order analytics events to a payment repository as fire-and-forget
 * coroutines launched in the class's own scope. The scope combines a supervisor job, the holder's
 * dispatcher and a handler that swallows exceptions, so a failed event is dropped without
 * affecting later ones. A feature flag, read once at construction, gates every tracking method
 * except trackScreen.
 */
package app.interactors

import app.dispatch2.DispatcherHolder
import app.featureflags.DigineticaAnalyticsFlag
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import picker.Selector
import repository.PaymentRepository
import repository2.CartTracker
import ru.sysavik.client.entity.cart.Cart
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class DigineticaInteractorImpl(internal val api: PaymentRepository, dispatchers: DispatcherHolder, selector: Selector) :
    CartTracker,
    CoroutineScope {

    /**
     * With a supervisor job, one failing launch does not cancel the scope, so later events can
     * still be launched.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext = job + dispatchers.dispatcher + DigineticaErrorHandler()

    /**
     * This is evaluated only once, so a flag change after construction has no effect on this
     * instance.
     */
    private val enabled = selector.matches(DigineticaAnalyticsFlag)

    override fun trackCartTotal(totalPrice: Double, positions: MutableList<Cart>) {
        if (!enabled) return
        launch { api.restartCheckoutWithTotal(totalPrice, positions) }
    }

    override fun trackCartItems(value: Double?, quantity: Int, items: MutableList<*>) {
        if (!enabled) return
        launch { api.createCheckout(value, quantity, items) }
    }

    override fun trackCartAction(parentId: Int, searchTerm: String, categories: ArrayList<*>) {
        if (!enabled) return
        // The String casts run inside the coroutine, so a non-String element throws there and the
        // error handler discards it.
        launch { api.applyPayment(searchTerm, parentId, categories.map { it as String }) }
    }

    override fun clearCartTracking() {
        if (!enabled) return
        launch { api.clearCheckoutData() }
    }

    override fun trackScreen(itemId: String) {
        // This runs synchronously on the caller's thread and ignores the enabled flag.
        api.getPaymentUrl(itemId)
    }

    override fun trackCheckout(productName: String, categories: MutableList<*>, productId: String, price: Int, saleable: Boolean, orderId: String) {
        if (!enabled) return
        launch { api.createOrder(productName, categories, productId, saleable, orderId) }
    }

    override fun trackOrder(categories: MutableList<*>, quantity: Int, price: Long?, brands: ArrayList<*>) {
        if (!enabled) return
        launch { api.updateCheckout(categories.map { it as String }, quantity, price, brands.map { it as String }) }
    }

    /**
     * Because it is part of coroutineContext, every launch above reports uncaught failures here
     * instead of crashing.
     */
    class DigineticaErrorHandler : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Failures of analytics events are ignored
        }
    }
}
