/*
 * Turns the last order's status into a warning dialog payload. Nothing happens unless the order is
 * recent and its dialog has not been shown. Each handled status writes an
 * OrderStatusWarningDialogData into its own state flow. The repay-link toggle gates the unpaid and
 * hold-cancelled cases. Every other status emits nothing.
 */
package app.feature

import app.featureflag.RepayForOrderLinkFlag
import kotlinx.coroutines.flow.update
import order.status.OrderUiStatus
import orderstatus.OrderStatusWarningDialogData
import ru.sysavik.client.entity.orders.OrderStatus

internal suspend fun MainViewModel.handleOrderStatusCoroutine(lastOrder: OrderStatus) {
    val pictures = lastOrder.orderPictures
    // The toggle is read before the recency check, so it is queried even when nothing gets
    // emitted.
    val isRepayForOrderLinkEnabled = featureTogglesInteractor.isFeatureEnabled(RepayForOrderLinkFlag)

    val orderStatus = lastOrder.status

    if (lastOrder.isRecent() && !lastOrder.isDialogShowed) {
        when (orderStatus) {
            OrderUiStatus.ORDER_NOT_PAID -> {
                if (isRepayForOrderLinkEnabled) {
                    // Emits only when a payment link exists; `this` is that link inside run.
                    lastOrder.paymentLink?.run {
                        // The update lambda ignores the previous value and replaces it outright.
                        notificationFlow.update {
                            OrderStatusWarningDialogData(
                                orderId = lastOrder.orderId,
                                paymentLink = this,
                                pictures = pictures
                            )
                        }
                    }
                }
            }

            OrderUiStatus.ORDER_CHANGED -> {
                // The changed-order dialog carries no payment link.
                cartCountFlow.update {
                    OrderStatusWarningDialogData(
                        orderId = lastOrder.orderId,
                        paymentLink = null,
                        pictures = pictures
                    )
                }
            }

            OrderUiStatus.ORDER_CANCELLED_REPLACEMENT -> {
                bannerFlow.update {
                    OrderStatusWarningDialogData(
                        orderId = lastOrder.orderId,
                        paymentLink = null,
                        pictures = pictures
                    )
                }
            }

            OrderUiStatus.ORDER_CANCELLED_HOLD -> {
                if (isRepayForOrderLinkEnabled) {
                    // This case is also gated by the repay toggle, yet its payload carries no
                    // payment link.
                    profileBadgeFlow.update {
                        OrderStatusWarningDialogData(
                            orderId = lastOrder.orderId,
                            paymentLink = null,
                            pictures = pictures
                        )
                    }
                }
            }

            else -> Unit
        }
    }
}
