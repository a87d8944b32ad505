/*
 * Turns replacements-screen events into calls to AnalyticsManager.trackEvent; each method makes at
 * most one call and keeps no state between calls, so the methods can be called in any order.
 * Product methods first build a map of product_id, product_name, price and old_price, adding index
 * for product-line and box events, with null prices kept as map values. Five methods take a
 * ReplacedProduct.ProductState and derive both the event name and the screen element from it,
 * sending nothing for states other than CHANGED_WEIGHT, NOT_AVAILABLE and CHANGED_AMOUNT. Most
 * event names repeat, in order, the non-EMPTY element, block, control and action passed with them.
 */
package replacements

import analytics.AnalyticsManager
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsBlock
import app.analytics.AnalyticsControl
import app.analytics.AnalyticsScreenElement
import app.analytics.AppScreen
import picker.Selector
import ru.sysavik.client.entity.replacement.ReplacedProduct
import screenanalytics.ReplacementsScreenAnalytics

/**
 * Sends each replacements-screen event to AnalyticsManager with REPLACEMENTS_SCREEN as the screen.
 * Every call passes screen element, block, control and action, using the EMPTY value where a slot
 * does not apply.
 */
internal class ReplacementsAnalyticsImpl(
    private val analyticsManager: AnalyticsManager,
    private val featuresManager: Selector,
) : ReplacementsScreenAnalytics {

    /**
     * Sets only the screen element; control and action are both EMPTY, so PRODUCTS_DELETE_CURTAIN
     * and the event name alone identify this event, while other curtain appearances in this class
     * pass the VISIBLE action.
     */
    override fun logProductsDeleteCurtain() {
        analyticsManager.trackEvent(
            "replacementsScreen_productsDeleteCurtain",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.PRODUCTS_DELETE_CURTAIN,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.EMPTY,
            AnalyticsAction.EMPTY,
        )
    }

    /**
     * Reports a product shown in the confirm-replacement box; index is a non-null String here,
     * while the click counterpart accepts a null index, and both send the same five-key map.
     */
    override fun logConfirmReplacementProductVisible(
        productId: String,
        productName: String,
        index: String,
        price: String?,
        oldPrice: String?,
    ) {
        // Map values are String?, so a missing price or oldPrice stays in the map as a key with a
        // null value rather than being dropped; for example price = null gives "price" to null.
        val params = mapOf(
            "product_id" to productId,
            "product_name" to productName,
            "index" to index,
            "price" to price,
            "old_price" to oldPrice,
        )
        // Uses the form with a params map: CONFIRM_REPLACEMENT_BOX element, PRODUCT control and
        // VISIBLE action.
        analyticsManager.trackEvent(
            "replacementsScreen_confirmReplacementBox_product_visible",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.CONFIRM_REPLACEMENT_BOX,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.PRODUCT,
            AnalyticsAction.VISIBLE,
            params,
        )
    }

    /**
     * Click on the send-to-collector button with no screen element or block; pairs with
     * logSendToCollectorButtonVisible, which differs only in action and event name.
     */
    override fun logSendToCollectorButtonClick() {
        analyticsManager.trackEvent(
            "replacementsScreen_sendToCollectorButton_click",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.EMPTY,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.SEND_TO_COLLECTOR_BUTTON,
            AnalyticsAction.CLICK,
        )
    }

    /**
     * Reports the delete-line control inside one of three state curtains; the params map is built
     * before the state check, so for an untracked state it is built and then dropped unsent.
     */
    override fun logDeleteLineClick(
        state: ReplacedProduct.ProductState,
        productId: String,
        productName: String,
        price: String?,
        oldPrice: String?,
    ) {
        val params = mapOf(
            "product_id" to productId,
            "product_name" to productName,
            "price" to price,
            "old_price" to oldPrice,
        )
        // The when yields a Pair destructured into event name and screen element; block fills the
        // screen-element slot, while the AnalyticsBlock slot stays EMPTY. A state without its own
        // branch falls to else and sends nothing, so a newly tracked state needs a branch here.
        val (eventName, block) = when (state) {
            ReplacedProduct.ProductState.CHANGED_WEIGHT ->
                "replacementsScreen_weightChangeCurtain_deleteLine_click" to AnalyticsScreenElement.WEIGHT_CHANGE_CURTAIN
            // Example: NOT_AVAILABLE gives replacementsScreen_outOfStockCurtain_deleteLine_click
            // with OUT_OF_STOCK_CURTAIN as the element.
            ReplacedProduct.ProductState.NOT_AVAILABLE ->
                "replacementsScreen_outOfStockCurtain_deleteLine_click" to AnalyticsScreenElement.OUT_OF_STOCK_CURTAIN
            ReplacedProduct.ProductState.CHANGED_AMOUNT ->
                "replacementsScreen_countChangeCurtain_deleteLine_click" to AnalyticsScreenElement.COUNT_CHANGE_CURTAIN
            else -> "" to AnalyticsScreenElement.EMPTY
        }
        // other states are not tracked
        if (eventName == "") return
        // The curtain comes from the state above. The control is always DELETE_LINE, whatever the
        // curtain.
        analyticsManager.trackEvent(
            eventName,
            AppScreen.REPLACEMENTS_SCREEN,
            block,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.DELETE_LINE,
            AnalyticsAction.CLICK,
            params,
        )
    }

    /**
     * Shares the ORDER_CANCEL_CURTAIN element with logCancelOrderButtonClick and
     * logOrderCancelCurtainVisible; the three differ only by control, action and event name.
     */
    override fun logChooseReplacementButtonClick() {
        analyticsManager.trackEvent(
            "replacementsScreen_orderCancelCurtain_chooseReplacementButton_click",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.ORDER_CANCEL_CURTAIN,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.CHOOSE_REPLACEMENT_BUTTON,
            AnalyticsAction.CLICK,
        )
    }

    /**
     * Click on the leave block of the weight-change curtain: block is LEAVE_BLOCK and control is
     * EMPTY, so the click is reported against the block with no control, and no index is sent.
     */
    override fun logWeightChangeLeaveBlockClick(
        productId: String,
        productName: String,
        price: String?,
        oldPrice: String?,
    ) {
        val params = mapOf(
            "product_id" to productId,
            "product_name" to productName,
            "price" to price,
            "old_price" to oldPrice,
        )
        analyticsManager.trackEvent(
            "replacementsScreen_weightChangeCurtain_leaveBlock_click",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.WEIGHT_CHANGE_CURTAIN,
            AnalyticsBlock.LEAVE_BLOCK,
            AnalyticsControl.EMPTY,
            AnalyticsAction.CLICK,
            params,
        )
    }

    /**
     * Visible twin of logWeightChangeLeaveBlockClick, with the same element, block, control and
     * params; only the action and the last part of the name change.
     */
    override fun logWeightChangeLeaveBlockVisible(
        productId: String,
        productName: String,
        price: String?,
        oldPrice: String?,
    ) {
        val params = mapOf(
            "product_id" to productId,
            "product_name" to productName,
            "price" to price,
            "old_price" to oldPrice,
        )
        analyticsManager.trackEvent(
            "replacementsScreen_weightChangeCurtain_leaveBlock_visible",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.WEIGHT_CHANGE_CURTAIN,
            AnalyticsBlock.LEAVE_BLOCK,
            AnalyticsControl.EMPTY,
            AnalyticsAction.VISIBLE,
            params,
        )
    }

    /**
     * Delete button outside any curtain, so the element is EMPTY; logProductsDeleteButtonClick
     * reuses the DELETE_BUTTON control with the PRODUCTS_DELETE_CURTAIN element and its own name.
     */
    override fun logDeleteButtonClick() {
        analyticsManager.trackEvent(
            "replacementsScreen_deleteButton_click",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.EMPTY,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.DELETE_BUTTON,
            AnalyticsAction.CLICK,
        )
    }

    /**
     * Close-button click with only control and action set and no params.
     */
    override fun logCloseButtonClick() {
        analyticsManager.trackEvent(
            "replacementsScreen_closeButton_click",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.EMPTY,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.CLOSE_BUTTON,
            AnalyticsAction.CLICK,
        )
    }

    /**
     * Reports one of the three state curtains appearing, with the product as params; for example
     * CHANGED_AMOUNT sends replacementsScreen_countChangeCurtain_visible on COUNT_CHANGE_CURTAIN,
     * and other states return before any call.
     */
    override fun logCurtainVisible(
        state: ReplacedProduct.ProductState,
        productId: String,
        productName: String,
        price: String?,
        oldPrice: String?,
    ) {
        val params = mapOf(
            "product_id" to productId,
            "product_name" to productName,
            "price" to price,
            "old_price" to oldPrice,
        )
        // Same three-way mapping as logDeleteLineClick, with visible names; the five state-driven
        // methods each hold their own copy of these branches.
        val (eventName, block) = when (state) {
            ReplacedProduct.ProductState.CHANGED_WEIGHT ->
                "replacementsScreen_weightChangeCurtain_visible" to AnalyticsScreenElement.WEIGHT_CHANGE_CURTAIN
            ReplacedProduct.ProductState.NOT_AVAILABLE ->
                "replacementsScreen_outOfStockCurtain_visible" to AnalyticsScreenElement.OUT_OF_STOCK_CURTAIN
            ReplacedProduct.ProductState.CHANGED_AMOUNT ->
                "replacementsScreen_countChangeCurtain_visible" to AnalyticsScreenElement.COUNT_CHANGE_CURTAIN
            else -> "" to AnalyticsScreenElement.EMPTY
        }
        // other states are not tracked
        if (eventName == "") return
        // Block and control are both EMPTY, so the element, the VISIBLE action and the name
        // identify which curtain appeared.
        analyticsManager.trackEvent(
            eventName,
            AppScreen.REPLACEMENTS_SCREEN,
            block,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.EMPTY,
            AnalyticsAction.VISIBLE,
            params,
        )
    }

    /**
     * Visibility of the send-to-collector button; differs from the click event only in the VISIBLE
     * action and the event name.
     */
    override fun logSendToCollectorButtonVisible() {
        analyticsManager.trackEvent(
            "replacementsScreen_sendToCollectorButton_visible",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.EMPTY,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.SEND_TO_COLLECTOR_BUTTON,
            AnalyticsAction.VISIBLE,
        )
    }

    /**
     * Product line shown in the replace block of the count-change curtain; the curtain is fixed
     * here rather than taken from a state, and the index string is passed unchanged alongside the
     * product.
     */
    override fun logCountChangeReplaceProductVisible(
        productId: String,
        productName: String,
        index: String,
        price: String?,
        oldPrice: String?,
    ) {
        val params = mapOf(
            "product_id" to productId,
            "product_name" to productName,
            "index" to index,
            "price" to price,
            "old_price" to oldPrice,
        )
        analyticsManager.trackEvent(
            "replacementsScreen_countChangeCurtain_replaceBlock_productLine_visible",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.COUNT_CHANGE_CURTAIN,
            AnalyticsBlock.REPLACE_BLOCK,
            AnalyticsControl.PRODUCT_LINE,
            AnalyticsAction.VISIBLE,
            params,
        )
    }

    /**
     * Save-button click inside a state curtain; SAVE_BUTTON is the control for all three states,
     * and only the name and element follow the state. Untracked states return after the map is
     * built.
     */
    override fun logSaveButtonClick(
        state: ReplacedProduct.ProductState,
        productId: String,
        productName: String,
        price: String?,
        oldPrice: String?,
    ) {
        val params = mapOf(
            "product_id" to productId,
            "product_name" to productName,
            "price" to price,
            "old_price" to oldPrice,
        )
        // Example: CHANGED_WEIGHT gives replacementsScreen_weightChangeCurtain_saveButton_click
        // with WEIGHT_CHANGE_CURTAIN.
        val (eventName, block) = when (state) {
            ReplacedProduct.ProductState.CHANGED_WEIGHT ->
                "replacementsScreen_weightChangeCurtain_saveButton_click" to AnalyticsScreenElement.WEIGHT_CHANGE_CURTAIN
            ReplacedProduct.ProductState.NOT_AVAILABLE ->
                "replacementsScreen_outOfStockCurtain_saveButton_click" to AnalyticsScreenElement.OUT_OF_STOCK_CURTAIN
            ReplacedProduct.ProductState.CHANGED_AMOUNT ->
                "replacementsScreen_countChangeCurtain_saveButton_click" to AnalyticsScreenElement.COUNT_CHANGE_CURTAIN
            else -> "" to AnalyticsScreenElement.EMPTY
        }
        // other states are not tracked
        if (eventName == "") return
        analyticsManager.trackEvent(
            eventName,
            AppScreen.REPLACEMENTS_SCREEN,
            block,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.SAVE_BUTTON,
            AnalyticsAction.CLICK,
            params,
        )
    }

    /**
     * Cancel-order click inside the order-cancel curtain; no product params are sent.
     */
    override fun logCancelOrderButtonClick() {
        analyticsManager.trackEvent(
            "replacementsScreen_orderCancelCurtain_cancelOrderButton_click",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.ORDER_CANCEL_CURTAIN,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.CANCEL_ORDER_BUTTON,
            AnalyticsAction.CLICK,
        )
    }

    /**
     * Order-cancel curtain appearing: element set, control EMPTY, action VISIBLE.
     */
    override fun logOrderCancelCurtainVisible() {
        analyticsManager.trackEvent(
            "replacementsScreen_orderCancelCurtain_visible",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.ORDER_CANCEL_CURTAIN,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.EMPTY,
            AnalyticsAction.VISIBLE,
        )
    }

    /**
     * Replace block shown inside a state curtain; only the state is taken, so no params map is
     * built, the block is REPLACE_BLOCK for every tracked state and the control stays EMPTY.
     */
    override fun logReplaceBlockVisible(state: ReplacedProduct.ProductState) {
        // block again holds the screen element here; the AnalyticsBlock argument below is the
        // fixed REPLACE_BLOCK.
        val (eventName, block) = when (state) {
            ReplacedProduct.ProductState.CHANGED_WEIGHT ->
                "replacementsScreen_weightChangeCurtain_replaceBlock_visible" to AnalyticsScreenElement.WEIGHT_CHANGE_CURTAIN
            ReplacedProduct.ProductState.NOT_AVAILABLE ->
                "replacementsScreen_outOfStockCurtain_replaceBlock_visible" to AnalyticsScreenElement.OUT_OF_STOCK_CURTAIN
            ReplacedProduct.ProductState.CHANGED_AMOUNT ->
                "replacementsScreen_countChangeCurtain_replaceBlock_visible" to AnalyticsScreenElement.COUNT_CHANGE_CURTAIN
            else -> "" to AnalyticsScreenElement.EMPTY
        }
        // other states are not tracked
        if (eventName == "") return
        analyticsManager.trackEvent(
            eventName,
            AppScreen.REPLACEMENTS_SCREEN,
            block,
            AnalyticsBlock.REPLACE_BLOCK,
            AnalyticsControl.EMPTY,
            AnalyticsAction.VISIBLE,
        )
    }

    /**
     * Delete-button click inside the products-delete curtain; logDeleteButtonClick is the variant
     * with no element.
     */
    override fun logProductsDeleteButtonClick() {
        analyticsManager.trackEvent(
            "replacementsScreen_productsDeleteCurtain_deleteButton_click",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.PRODUCTS_DELETE_CURTAIN,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.DELETE_BUTTON,
            AnalyticsAction.CLICK,
        )
    }

    /**
     * Return button in the same curtain; together with logProductsDeleteButtonClick and
     * logProductsDeleteCurtain it makes up that curtain's events.
     */
    override fun logProductsDeleteReturnButtonClick() {
        analyticsManager.trackEvent(
            "replacementsScreen_productsDeleteCurtain_returnButton_click",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.PRODUCTS_DELETE_CURTAIN,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.RETURN_BUTTON,
            AnalyticsAction.CLICK,
        )
    }

    /**
     * Without-change-delete curtain appearing; unlike logProductsDeleteCurtain, this one sets the
     * VISIBLE action.
     */
    override fun logWithoutChangeDeleteCurtainVisible() {
        analyticsManager.trackEvent(
            "replacementsScreen_withoutChangeDeleteCurtain_visible",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.WITHOUT_CHANGE_DELETE_CURTAIN,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.EMPTY,
            AnalyticsAction.VISIBLE,
        )
    }

    /**
     * Out-of-stock counterpart of logCountChangeReplaceProductVisible, with the same block,
     * control, action and five-key params but OUT_OF_STOCK_CURTAIN as the element.
     */
    override fun logOutOfStockReplaceProductVisible(
        productId: String,
        productName: String,
        index: String,
        price: String?,
        oldPrice: String?,
    ) {
        val params = mapOf(
            "product_id" to productId,
            "product_name" to productName,
            "index" to index,
            "price" to price,
            "old_price" to oldPrice,
        )
        analyticsManager.trackEvent(
            "replacementsScreen_outOfStockCurtain_replaceBlock_productLine_visible",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.OUT_OF_STOCK_CURTAIN,
            AnalyticsBlock.REPLACE_BLOCK,
            AnalyticsControl.PRODUCT_LINE,
            AnalyticsAction.VISIBLE,
            params,
        )
    }

    /**
     * Leave block shown in the count-change curtain; mirrors logWeightChangeLeaveBlockVisible with
     * COUNT_CHANGE_CURTAIN.
     */
    override fun logCountChangeLeaveBlockVisible(
        productId: String,
        productName: String,
        price: String?,
        oldPrice: String?,
    ) {
        val params = mapOf(
            "product_id" to productId,
            "product_name" to productName,
            "price" to price,
            "old_price" to oldPrice,
        )
        analyticsManager.trackEvent(
            "replacementsScreen_countChangeCurtain_leaveBlock_visible",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.COUNT_CHANGE_CURTAIN,
            AnalyticsBlock.LEAVE_BLOCK,
            AnalyticsControl.EMPTY,
            AnalyticsAction.VISIBLE,
            params,
        )
    }

    /**
     * OK-button click in the without-change-delete curtain, with the OK_BUTTON control and no
     * params.
     */
    override fun logWithoutChangeDeleteOkButtonClick() {
        analyticsManager.trackEvent(
            "replacementsScreen_withoutChangeDeleteCurtain_okButton_click",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.WITHOUT_CHANGE_DELETE_CURTAIN,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.OK_BUTTON,
            AnalyticsAction.CLICK,
        )
    }

    /**
     * Click on the count-change leave block: four-key params with no index, and control EMPTY.
     */
    override fun logCountChangeLeaveBlockClick(
        productId: String,
        productName: String,
        price: String?,
        oldPrice: String?,
    ) {
        val params = mapOf(
            "product_id" to productId,
            "product_name" to productName,
            "price" to price,
            "old_price" to oldPrice,
        )
        analyticsManager.trackEvent(
            "replacementsScreen_countChangeCurtain_leaveBlock_click",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.COUNT_CHANGE_CURTAIN,
            AnalyticsBlock.LEAVE_BLOCK,
            AnalyticsControl.EMPTY,
            AnalyticsAction.CLICK,
            params,
        )
    }

    /**
     * Product shown in a state curtain, reported with control PRODUCT; for example CHANGED_WEIGHT
     * sends replacementsScreen_weightChangeCurtain_product_visible on WEIGHT_CHANGE_CURTAIN, and
     * other states send nothing.
     */
    override fun logProductVisible(
        state: ReplacedProduct.ProductState,
        productId: String,
        productName: String,
        price: String?,
        oldPrice: String?,
    ) {
        val params = mapOf(
            "product_id" to productId,
            "product_name" to productName,
            "price" to price,
            "old_price" to oldPrice,
        )
        val (eventName, block) = when (state) {
            ReplacedProduct.ProductState.CHANGED_WEIGHT ->
                "replacementsScreen_weightChangeCurtain_product_visible" to AnalyticsScreenElement.WEIGHT_CHANGE_CURTAIN
            ReplacedProduct.ProductState.NOT_AVAILABLE ->
                "replacementsScreen_outOfStockCurtain_product_visible" to AnalyticsScreenElement.OUT_OF_STOCK_CURTAIN
            ReplacedProduct.ProductState.CHANGED_AMOUNT ->
                "replacementsScreen_countChangeCurtain_product_visible" to AnalyticsScreenElement.COUNT_CHANGE_CURTAIN
            else -> "" to AnalyticsScreenElement.EMPTY
        }
        // other states are not tracked
        if (eventName == "") return
        // The PRODUCT control sets this apart from logCurtainVisible, which sends the same element
        // and action with control EMPTY.
        analyticsManager.trackEvent(
            eventName,
            AppScreen.REPLACEMENTS_SCREEN,
            block,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.PRODUCT,
            AnalyticsAction.VISIBLE,
            params,
        )
    }

    /**
     * Cancel button in the without-change-delete curtain, distinct from logCancelOrderButtonClick,
     * which uses CANCEL_ORDER_BUTTON in the order-cancel curtain.
     */
    override fun logWithoutChangeDeleteCancelButtonClick() {
        analyticsManager.trackEvent(
            "replacementsScreen_withoutChangeDeleteCurtain_cancelButton_click",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.WITHOUT_CHANGE_DELETE_CURTAIN,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.CANCEL_BUTTON,
            AnalyticsAction.CLICK,
        )
    }

    /**
     * Click counterpart of logWeightChangeReplaceProductVisible, with the same element, block,
     * control and five-key params and the CLICK action.
     */
    override fun logWeightChangeReplaceProductClick(
        productId: String,
        productName: String,
        index: String,
        price: String?,
        oldPrice: String?,
    ) {
        val params = mapOf(
            "product_id" to productId,
            "product_name" to productName,
            "index" to index,
            "price" to price,
            "old_price" to oldPrice,
        )
        analyticsManager.trackEvent(
            "replacementsScreen_weightChangeCurtain_replaceBlock_productLine_click",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.WEIGHT_CHANGE_CURTAIN,
            AnalyticsBlock.REPLACE_BLOCK,
            AnalyticsControl.PRODUCT_LINE,
            AnalyticsAction.CLICK,
            params,
        )
    }

    /**
     * Product click in the confirm-replacement box; index is String? here, so a null index is
     * stored as a null map value, while logConfirmReplacementProductVisible requires a non-null
     * index.
     */
    override fun logConfirmReplacementProductClick(
        productId: String,
        productName: String,
        index: String?,
        price: String?,
        oldPrice: String?,
    ) {
        val params = mapOf(
            "product_id" to productId,
            "product_name" to productName,
            "index" to index,
            "price" to price,
            "old_price" to oldPrice,
        )
        analyticsManager.trackEvent(
            "replacementsScreen_confirmReplacementBox_product_click",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.CONFIRM_REPLACEMENT_BOX,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.PRODUCT,
            AnalyticsAction.CLICK,
            params,
        )
    }

    /**
     * Product shown in the no-replacement box; its event name equals the one in
     * logNoReplacementBoxVisible, and the two differ only by the PRODUCT control and the params
     * map, so a receiver keyed on name alone sees them as one event.
     */
    override fun logNoReplacementProductVisible(
        productId: String,
        productName: String,
        index: String,
        price: String?,
        oldPrice: String?,
    ) {
        val params = mapOf(
            "product_id" to productId,
            "product_name" to productName,
            "index" to index,
            "price" to price,
            "old_price" to oldPrice,
        )
        analyticsManager.trackEvent(
            "replacementsScreen_noReplacementBox_visible",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.NO_REPLACEMENT_BOX,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.PRODUCT,
            AnalyticsAction.VISIBLE,
            params,
        )
    }

    /**
     * Screen opened: the only method here using the VIEW action, with every other slot EMPTY.
     */
    override fun logScreenView() {
        analyticsManager.trackEvent(
            "replacementsScreen_view",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.EMPTY,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.EMPTY,
            AnalyticsAction.VIEW,
        )
    }

    /**
     * The confirm-replacement box as a whole appearing, with no product params; product-level
     * events go through logConfirmReplacementProductVisible.
     */
    override fun logConfirmReplacementBoxVisible() {
        analyticsManager.trackEvent(
            "replacementsScreen_confirmReplacementBox_visible",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.CONFIRM_REPLACEMENT_BOX,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.EMPTY,
            AnalyticsAction.VISIBLE,
        )
    }

    /**
     * Product line shown in the weight-change replace block; pairs with
     * logWeightChangeReplaceProductClick.
     */
    override fun logWeightChangeReplaceProductVisible(
        productId: String,
        productName: String,
        index: String,
        price: String?,
        oldPrice: String?,
    ) {
        val params = mapOf(
            "product_id" to productId,
            "product_name" to productName,
            "index" to index,
            "price" to price,
            "old_price" to oldPrice,
        )
        analyticsManager.trackEvent(
            "replacementsScreen_weightChangeCurtain_replaceBlock_productLine_visible",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.WEIGHT_CHANGE_CURTAIN,
            AnalyticsBlock.REPLACE_BLOCK,
            AnalyticsControl.PRODUCT_LINE,
            AnalyticsAction.VISIBLE,
            params,
        )
    }

    /**
     * Box-level visibility with no params and control EMPTY; logNoReplacementProductVisible sends
     * the same name.
     */
    override fun logNoReplacementBoxVisible() {
        analyticsManager.trackEvent(
            "replacementsScreen_noReplacementBox_visible",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.NO_REPLACEMENT_BOX,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.EMPTY,
            AnalyticsAction.VISIBLE,
        )
    }

    /**
     * Click on a product line in the count-change replace block; click twin of
     * logCountChangeReplaceProductVisible with the same five-key params.
     */
    override fun logCountChangeReplaceProductClick(
        productId: String,
        productName: String,
        index: String,
        price: String?,
        oldPrice: String?,
    ) {
        val params = mapOf(
            "product_id" to productId,
            "product_name" to productName,
            "index" to index,
            "price" to price,
            "old_price" to oldPrice,
        )
        analyticsManager.trackEvent(
            "replacementsScreen_countChangeCurtain_replaceBlock_productLine_click",
            AppScreen.REPLACEMENTS_SCREEN,
            AnalyticsScreenElement.COUNT_CHANGE_CURTAIN,
            AnalyticsBlock.REPLACE_BLOCK,
            AnalyticsControl.PRODUCT_LINE,
            AnalyticsAction.CLICK,
            params,
        )
    }
}
