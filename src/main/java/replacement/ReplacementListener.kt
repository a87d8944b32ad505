/*
 * Declares the callbacks of a product replacement flow, with no implementation here. Most change
 * callbacks identify their target by item, order product, order and delivery slot ids, and the
 * first group adds a store id. Product callbacks also pass the ReplacedProduct.ProductState
 * involved. The rest take no arguments.
 */
package replacement

import ru.sysavik.client.entity.replacement.ReplacedProduct

interface ReplacementListener {
    fun onLoaded()
    fun onRefreshRequested()
    fun onDismissed()
    fun onRetry()
    /**
     * Takes only the product, without any of the ids the other product callbacks carry.
     */
    fun onProductSelected(product: ReplacedProduct.ProductState)
    /**
     * The eight callbacks from here through onNoteChanged share one five-id signature ending in
     * storeId.
     */
    fun onItemChanged(
        itemId: String,
        orderProductId: String,
        orderId: String,
        deliverySlotId: String,
        storeId: String
    )

    fun onTimeChanged(
        itemId: String,
        orderProductId: String,
        orderId: String,
        deliverySlotId: String,
        storeId: String
    )

    fun onAddressChanged(
        itemId: String,
        orderProductId: String,
        orderId: String,
        deliverySlotId: String,
        storeId: String
    )

    fun onEmailChanged(
        itemId: String,
        orderProductId: String,
        orderId: String,
        deliverySlotId: String,
        storeId: String
    )

    fun onPhoneChanged(
        itemId: String,
        orderProductId: String,
        orderId: String,
        deliverySlotId: String,
        storeId: String
    )

    fun onCommentChanged(
        itemId: String,
        orderProductId: String,
        orderId: String,
        deliverySlotId: String,
        storeId: String
    )

    fun onQuantityChanged(
        itemId: String,
        orderProductId: String,
        orderId: String,
        deliverySlotId: String,
        storeId: String
    )

    fun onNoteChanged(
        itemId: String,
        orderProductId: String,
        orderId: String,
        deliverySlotId: String,
        storeId: String
    )

    /**
     * From here on, the id-carrying callbacks drop storeId and take four ids.
     */
    fun onPhoneSubmitted(
        itemId: String,
        orderProductId: String,
        orderId: String,
        deliverySlotId: String
    )

    fun onCodeSent(
        itemId: String,
        orderProductId: String,
        orderId: String,
        deliverySlotId: String
    )

    /**
     * onProductReplaced, onProductAdded, onProductChanged and onProductRemoved pass the
     * ProductState before the four ids, so implementers must keep that argument order.
     */
    fun onProductReplaced(
        replacement: ReplacedProduct.ProductState,
        itemId: String,
        orderProductId: String,
        orderId: String,
        deliverySlotId: String
    )

    fun onProductAdded(
        replacement: ReplacedProduct.ProductState,
        itemId: String,
        orderProductId: String,
        orderId: String,
        deliverySlotId: String
    )

    fun onProductChanged(
        replacement: ReplacedProduct.ProductState,
        itemId: String,
        orderProductId: String,
        orderId: String,
        deliverySlotId: String
    )

    fun onReset()
    fun onProductRemoved(
        item: ReplacedProduct.ProductState,
        itemId: String,
        orderProductId: String,
        orderId: String,
        deliverySlotId: String
    )

    fun onReplacementCancelled(
        itemId: String,
        orderProductId: String,
        orderId: String,
        deliverySlotId: String
    )

    fun onReplacementSaved(
        itemId: String,
        orderProductId: String,
        orderId: String,
        deliverySlotId: String
    )

    /**
     * None of these argument-free callbacks has a default body, so every implementer has to
     * override each one.
     */
    fun onConfirm()
    fun onDone()
    fun onHelp()
    fun onStart()
    fun onStop()
    fun onBack()
    fun onNext()
    fun onClose()
    fun onFinish()
    fun onRetryLoad()
    fun onRefresh()
}
