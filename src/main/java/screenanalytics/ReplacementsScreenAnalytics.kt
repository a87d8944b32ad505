package screenanalytics

import ru.sysavik.client.entity.replacement.ReplacedProduct

/**
 * Events of the replacements screen (the collector proposes substitutes for missing products).
 */
interface ReplacementsScreenAnalytics {
    fun logProductsDeleteCurtain()

    fun logConfirmReplacementProductVisible(productId: String, productName: String, index: String, price: String?, oldPrice: String?)

    fun logSendToCollectorButtonClick()

    fun logDeleteLineClick(state: ReplacedProduct.ProductState, productId: String, productName: String, price: String?, oldPrice: String?)

    fun logChooseReplacementButtonClick()

    fun logWeightChangeLeaveBlockClick(productId: String, productName: String, price: String?, oldPrice: String?)

    fun logWeightChangeLeaveBlockVisible(productId: String, productName: String, price: String?, oldPrice: String?)

    fun logDeleteButtonClick()

    fun logCloseButtonClick()

    fun logCurtainVisible(state: ReplacedProduct.ProductState, productId: String, productName: String, price: String?, oldPrice: String?)

    fun logSendToCollectorButtonVisible()

    fun logCountChangeReplaceProductVisible(productId: String, productName: String, index: String, price: String?, oldPrice: String?)

    fun logSaveButtonClick(state: ReplacedProduct.ProductState, productId: String, productName: String, price: String?, oldPrice: String?)

    fun logCancelOrderButtonClick()

    fun logOrderCancelCurtainVisible()

    fun logReplaceBlockVisible(state: ReplacedProduct.ProductState)

    fun logProductsDeleteButtonClick()

    fun logProductsDeleteReturnButtonClick()

    fun logWithoutChangeDeleteCurtainVisible()

    fun logOutOfStockReplaceProductVisible(productId: String, productName: String, index: String, price: String?, oldPrice: String?)

    fun logCountChangeLeaveBlockVisible(productId: String, productName: String, price: String?, oldPrice: String?)

    fun logWithoutChangeDeleteOkButtonClick()

    fun logCountChangeLeaveBlockClick(productId: String, productName: String, price: String?, oldPrice: String?)

    fun logProductVisible(state: ReplacedProduct.ProductState, productId: String, productName: String, price: String?, oldPrice: String?)

    fun logWithoutChangeDeleteCancelButtonClick()

    fun logWeightChangeReplaceProductClick(productId: String, productName: String, index: String, price: String?, oldPrice: String?)

    fun logConfirmReplacementProductClick(productId: String, productName: String, index: String?, price: String?, oldPrice: String?)

    fun logNoReplacementProductVisible(productId: String, productName: String, index: String, price: String?, oldPrice: String?)

    fun logScreenView()

    fun logConfirmReplacementBoxVisible()

    fun logWeightChangeReplaceProductVisible(productId: String, productName: String, index: String, price: String?, oldPrice: String?)

    fun logNoReplacementBoxVisible()

    fun logCountChangeReplaceProductClick(productId: String, productName: String, index: String, price: String?, oldPrice: String?)
}
