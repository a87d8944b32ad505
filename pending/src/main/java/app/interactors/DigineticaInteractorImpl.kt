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

class DigineticaInteractorImpl(private val api: PaymentRepository, dispatchers: DispatcherHolder, selector: Selector) :
    CartTracker,
    CoroutineScope {

    private val job = SupervisorJob()
    /**
     * SupervisorJob keeps one failed event from cancelling the scope, so later events still
     * launch; the handler absorbs the failure instead of letting it reach the thread's handler.
     */
    override val coroutineContext: CoroutineContext = job + dispatchers.getDispatcher() + DigineticaErrorHandler()

    /**
     * The flag is read once at construction, so a change to it takes effect only for a new
     * instance.
     */
    private val enabled = selector.matches(DigineticaAnalyticsFlag)

    override fun sendCartViewEvent(totalPrice: Double, positions: List<Cart>?) {
        if (!enabled) return
        // Each event is fire-and-forget: the caller does not wait, and there is no guarantee about
        // the order in which launched events finish.
        launch { api.calculateTotal(totalPrice, positions) }
    }

    override fun sendOrderSuccessEvent(value: Double?, quantity: Int, items: List<Cart>?) {
        if (!enabled) return
        launch { api.payOrder(value, quantity, items) }
    }

    override fun trackCartAction(parentId: Int, searchTerm: String, categories: ArrayList<Category>?) {
        if (!enabled) return
        launch { api.sendProductSearchEvent(searchTerm, parentId, categories) }
    }

    override fun sendHomePageView() {
        if (!enabled) return
        launch { api.clearPayments() }
    }

    /**
     * Unlike the other events, this call ignores the flag and runs synchronously on the caller's
     * thread, outside the scope and its error handler.
     */
    override fun trackScreen(itemId: String?) {
        api.formatPrice(itemId)
    }

    override fun trackCheckout(productName: String, categories: List<Cart>?, productId: String, price: Int, saleable: Boolean, orderId: String?) {
        if (!enabled) return
        launch { api.sendProductViewEvent(productName, categories, productId, price, saleable, orderId) }
    }

    override fun trackOrder(categories: List<Cart>?, quantity: Int, price: Long?, brands: ArrayList<String>?) {
        if (!enabled) return
        launch { api.sendProductCategoriesEvent(categories, quantity, price, brands) }
    }

    class DigineticaErrorHandler : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Failures of analytics events are ignored
        }
    }
}
