/*
 * Turns each ReplacementListener callback it overrides into exactly one
 * ReplacementsScreenAnalytics call, forwarding the arguments in the order received and keeping no
 * state of its own. ReplacementAnalyticsFactory builds it over a ReplacementsAnalyticsImpl. To
 * find which event a callback sends, read the analytics method it forwards to.
 */
package replacements

import replacement.ReplacementListener
import ru.sysavik.client.entity.replacement.ReplacedProduct
import screenanalytics.ReplacementsScreenAnalytics

/**
 * The replacement screens' ReplacementListener calls, each sent as the replacements-screen event
 * it stands for. The pairing follows the callers: the state each call is made in and the control
 * the user touched.
 */
class ReplacementsListenerAdapter(
    private val analytics: ReplacementsScreenAnalytics
) : ReplacementListener {
    /**
     * Argument-free callbacks send events with no product or order data; each override is an
     * expression body, so it returns whatever the log call returns.
     */
    override fun onLoaded() = analytics.logProductsDeleteCurtain()
    override fun onRefreshRequested() = analytics.logProductsDeleteButtonClick()
    override fun onDismissed() = analytics.logWithoutChangeDeleteCancelButtonClick()
    override fun onRetry() = analytics.logSendToCollectorButtonClick()
    /**
     * The product state passes through untouched as the event's only argument.
     */
    override fun onProductSelected(product: ReplacedProduct.ProductState) = analytics.logReplaceBlockVisible(product)

    /**
     * The five-id callbacks pass itemId, orderProductId, orderId, deliverySlotId and storeId by
     * position; all are String, so two swapped ids at a call site would still compile.
     */
    override fun onItemChanged(itemId: String, orderProductId: String, orderId: String, deliverySlotId: String, storeId: String) =
        analytics.logCountChangeReplaceProductVisible(itemId, orderProductId, orderId, deliverySlotId, storeId)

    override fun onTimeChanged(itemId: String, orderProductId: String, orderId: String, deliverySlotId: String, storeId: String) =
        analytics.logNoReplacementProductVisible(itemId, orderProductId, orderId, deliverySlotId, storeId)

    override fun onAddressChanged(itemId: String, orderProductId: String, orderId: String, deliverySlotId: String, storeId: String) =
        analytics.logOutOfStockReplaceProductVisible(itemId, orderProductId, orderId, deliverySlotId, storeId)

    override fun onEmailChanged(itemId: String, orderProductId: String, orderId: String, deliverySlotId: String, storeId: String) =
        analytics.logCountChangeReplaceProductClick(itemId, orderProductId, orderId, deliverySlotId, storeId)

    override fun onPhoneChanged(itemId: String, orderProductId: String, orderId: String, deliverySlotId: String, storeId: String) =
        analytics.logConfirmReplacementProductClick(itemId, orderProductId, orderId, deliverySlotId, storeId)

    override fun onCommentChanged(itemId: String, orderProductId: String, orderId: String, deliverySlotId: String, storeId: String) =
        analytics.logWeightChangeReplaceProductClick(itemId, orderProductId, orderId, deliverySlotId, storeId)

    override fun onQuantityChanged(itemId: String, orderProductId: String, orderId: String, deliverySlotId: String, storeId: String) =
        analytics.logConfirmReplacementProductVisible(itemId, orderProductId, orderId, deliverySlotId, storeId)

    override fun onNoteChanged(itemId: String, orderProductId: String, orderId: String, deliverySlotId: String, storeId: String) =
        analytics.logWeightChangeReplaceProductVisible(itemId, orderProductId, orderId, deliverySlotId, storeId)

    /**
     * These four-id callbacks carry no storeId; their events get the item, order-product, order
     * and delivery-slot ids in the same order.
     */
    override fun onPhoneSubmitted(itemId: String, orderProductId: String, orderId: String, deliverySlotId: String) =
        analytics.logWeightChangeLeaveBlockClick(itemId, orderProductId, orderId, deliverySlotId)

    override fun onCodeSent(itemId: String, orderProductId: String, orderId: String, deliverySlotId: String) =
        analytics.logCountChangeLeaveBlockVisible(itemId, orderProductId, orderId, deliverySlotId)

    /**
     * Callbacks with a product state put it first, ahead of the four ids, matching the log
     * method's parameter order.
     */
    override fun onProductReplaced(replacement: ReplacedProduct.ProductState, itemId: String, orderProductId: String, orderId: String, deliverySlotId: String) =
        analytics.logDeleteLineClick(replacement, itemId, orderProductId, orderId, deliverySlotId)

    override fun onProductAdded(replacement: ReplacedProduct.ProductState, itemId: String, orderProductId: String, orderId: String, deliverySlotId: String) =
        analytics.logCurtainVisible(replacement, itemId, orderProductId, orderId, deliverySlotId)

    override fun onProductChanged(replacement: ReplacedProduct.ProductState, itemId: String, orderProductId: String, orderId: String, deliverySlotId: String) =
        analytics.logProductVisible(replacement, itemId, orderProductId, orderId, deliverySlotId)

    override fun onReset() = analytics.logScreenView()

    override fun onProductRemoved(item: ReplacedProduct.ProductState, itemId: String, orderProductId: String, orderId: String, deliverySlotId: String) =
        analytics.logSaveButtonClick(item, itemId, orderProductId, orderId, deliverySlotId)

    /**
     * onReplacementCancelled and onReplacementSaved take the four-id shape too, with no product
     * state.
     */
    override fun onReplacementCancelled(itemId: String, orderProductId: String, orderId: String, deliverySlotId: String) =
        analytics.logWeightChangeLeaveBlockVisible(itemId, orderProductId, orderId, deliverySlotId)

    override fun onReplacementSaved(itemId: String, orderProductId: String, orderId: String, deliverySlotId: String) =
        analytics.logCountChangeLeaveBlockClick(itemId, orderProductId, orderId, deliverySlotId)

    /**
     * The remaining argument-free callbacks each send one click, visibility or curtain event, and
     * none of them checks any state first.
     */
    override fun onConfirm() = analytics.logWithoutChangeDeleteOkButtonClick()
    override fun onDone() = analytics.logNoReplacementBoxVisible()
    override fun onHelp() = analytics.logSendToCollectorButtonVisible()
    override fun onStart() = analytics.logDeleteButtonClick()
    override fun onStop() = analytics.logCloseButtonClick()
    override fun onBack() = analytics.logChooseReplacementButtonClick()
    override fun onNext() = analytics.logCancelOrderButtonClick()
    override fun onClose() = analytics.logWithoutChangeDeleteCurtainVisible()
    override fun onFinish() = analytics.logProductsDeleteReturnButtonClick()
    override fun onRetryLoad() = analytics.logConfirmReplacementBoxVisible()
    override fun onRefresh() = analytics.logOrderCancelCurtainVisible()
}
