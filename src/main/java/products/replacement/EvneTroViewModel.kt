/*
 * Loads the replacement proposal for one order and exposes it to a screen as LiveData. The order
 * id comes from saved state. The exposed data is a list of changed products, a list of missing
 * items that have no substitute, a formatted total sum and a formatted difference. The load in
 * init fills orderReplacements, which every later action reads, so those actions need the load to
 * have finished first. replaceProduct swaps one product and recomputes the lists and totals, while
 * onSendToCollectorClick either asks for confirmation or goes straight to approveReplacements,
 * which sends the chosen articles back through the repository.
 */
package products.replacement

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import content.ContentState
import core.base.BaseViewModel
import formatting.formatPrice
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import orders.replacement.OrderReplacements
import orders.replacement.ReplacedProductArticleWithReplacement
import orders.replacement.SubstituteProduct
import evnetro.ChangedProductItem
import replacement.ReplacementListener
import repository2.ReplacementRepository
import ru.sysavik.client.entity.replacement.ReplacedProduct
import ru.sysavik.client.entity.replacement.ReplacedProduct.ProductState as ReplacedProductState
import ru.sysavik.client.entity.replacement.ReplacementProduct
import ru.sysavik.express.android.R
import title.item.TitleItem

class EvneTroViewModel(
    savedStateHandle: SavedStateHandle,
    private val replacementInteractor: ReplacementRepository,
    private val analyticsEvneTro: ReplacementListener
) : BaseViewModel() {
    private companion object {
        /**
         * Ключ для получения идентификатора заказа.
         */
        private const val ORDER_ID_KEY = "order_id"
    }

    /**
     * Only the init load and replaceProduct assign this. Reading it before the load completes, for
     * example from an early click, throws UninitializedPropertyAccessException.
     */
    private lateinit var orderReplacements: OrderReplacements

    private val mutableState: MutableLiveData<ContentState> = MutableLiveData()
    val state: LiveData<ContentState> get() = mutableState

    private val mutableProducts: MutableLiveData<List<ChangedProductItem>> = MutableLiveData()
    val products: LiveData<List<ChangedProductItem>> get() = mutableProducts

    private val mutableReplacements: MutableLiveData<List<ChangedProductItem>> = MutableLiveData()
    val replacements: LiveData<List<ChangedProductItem>> get() = mutableReplacements

    private val mutableMessages: MutableLiveData<List<TitleItem>> = MutableLiveData()
    val messages: LiveData<List<TitleItem>> get() = mutableMessages

    private val mutableSelectedProduct: MutableLiveData<ReplacedProduct> = MutableLiveData()
    /**
     * Событие выбора продукта для замены.
     */
    val selectedProduct: LiveData<ReplacedProduct> get() = mutableSelectedProduct

    private val mutableConfirmDialog: MutableLiveData<Unit> = MutableLiveData()
    val confirmDialogEvents: LiveData<Unit> get() = mutableConfirmDialog

    private val mutableOrderNumber: MutableLiveData<String> = MutableLiveData()
    val orderNumber: LiveData<String> get() = mutableOrderNumber

    private val mutableCancelEvents: SingleLiveEvent<Unit> = SingleLiveEvent()
    val cancelEvents: SingleLiveEvent<Unit> get() = mutableCancelEvents

    private val mutableApproved: MutableLiveData<Unit> = MutableLiveData()
    /**
     * Событие успешного подтверждения замен.
     */
    val approved: LiveData<Unit> get() = mutableApproved

    private val mutableBack: MutableLiveData<Unit> = MutableLiveData()
    /**
     * Событие нажатия кнопки "назад".
     */
    val back: LiveData<Unit> get() = mutableBack

    private val mutableTotalSum: MutableLiveData<String> = MutableLiveData()
    val totalSum: LiveData<String> = mutableTotalSum

    private val mutableTotalDiff: MutableLiveData<String> = MutableLiveData()
    val totalDiff: LiveData<String> = mutableTotalDiff

    private val mutableLoading: MutableLiveData<Boolean> = MutableLiveData()
    val loading: LiveData<Boolean> get() = mutableLoading

    private val mutableFinishEvents: SingleLiveEvent<Unit?> = SingleLiveEvent()
    val finishEvents: SingleLiveEvent<Unit?> get() = mutableFinishEvents

    /**
     * Declared above the init block, so it is already set when the load runs. A missing key makes
     * construction fail with IllegalStateException instead of loading nothing.
     */
    private val orderId = savedStateHandle.get<String>(ORDER_ID_KEY)
        ?: throw IllegalStateException("Can't interact without order")

    init {
        launch {
            // If getReplacements throws, the rest of this block is skipped and the state stays
            // PROGRESS.
            mutableState.value = ContentState.PROGRESS
            orderReplacements = replacementInteractor.getReplacements(orderId)
            // The sum and diff are posted before the lists are built, because updateProducts and
            // updateReplacements read totalDiff.value and totalSum.value for the listener calls.
            mutableTotalSum.value = orderReplacements.totalPrice.formatPrice()
            calculateTotalDiff(orderReplacements.replacedProducts)
            updateProducts(orderReplacements.replacedProducts)
            updateReplacements(orderReplacements.replacedProducts)
            mutableState.value = ContentState.CONTENT
            analyticsEvneTro.onHelp()
        }
    }


    /**
     * Вычисляет итоговую стоимость замены.
     */
    private fun calculateTotalDiff(list: List<ReplacedProduct>) {
        // Example: an ADDED_WITH_REPLACEMENT product has one approved replacement (price 100,
        // actualAmount 2) and one unapproved replacement, giving 200 + 0. A NOT_REPLACED product
        // with price 50 and actualAmount 3 adds 150, so diff becomes 350.
        var diff = 0.0
        list.forEach { product ->
            val amountDiff = when {
                // Only approved replacements count. An ADDED_WITH_REPLACEMENT product with no
                // replacements falls to the else branch, as do NOT_ADDED and NOT_AVAILABLE, and
                // adds 0.
                product.replacements.isNotEmpty() && product.state == ReplacedProductState.ADDED_WITH_REPLACEMENT ->
                    product.replacements.sumOf { if (it.isReplacementApproved) it.actualAmount * it.price else 0.0 }
                product.state == ReplacedProductState.NOT_REPLACED ||
                    product.state == ReplacedProductState.ADDED ||
                    product.state == ReplacedProductState.CHANGED_WEIGHT ||
                    product.state == ReplacedProductState.CHANGED_AMOUNT ->
                    product.price * product.actualAmount
                else -> 0.0
            }
            diff += amountDiff
        }
        mutableTotalDiff.value = diff.formatPrice()
    }

    /**
     * Обновляет замены заказа.
     */
    private fun updateReplacements(list: List<ReplacedProduct>) {
        // Selects NOT_ADDED products with no replacement offered. filterItems gives them a null
        // substitute.
        val items = filterItems(list) { state, replacements ->
            state == ReplacedProductState.NOT_ADDED && replacements.isEmpty()
        }
        // When nothing matches, neither messages nor replacements is posted, so observers keep
        // whatever value was last set.
        if (items.isNotEmpty()) {
            mutableMessages.value = listOf(TitleItem(R.string.products_replacement_fragment_products_replacement_not_available))
            // The index is the position within the filtered list, not within
            // orderReplacements.replacedProducts.
            items.forEachIndexed { index, item ->
                analyticsEvneTro.onTimeChanged(
                    item.model.goodId.toString(),
                    item.model.goodArticle,
                    index.toString(),
                    totalDiff.value.orEmpty(),
                    totalSum.value.orEmpty()
                )
            }
            mutableReplacements.value = items
            analyticsEvneTro.onDone()
        }
    }

    /**
     * Обновляет список продуктов заказа.
     */
    private fun updateProducts(list: List<ReplacedProduct>) {
        // Keeps every state except NOT_ADDED and ADDED, which is the same set that
        // approveReplacements sends to the repository.
        val items = filterItems(list) { state, _ ->
            state != ReplacedProductState.NOT_ADDED && state != ReplacedProductState.ADDED
        }
        items.forEachIndexed { index, item ->
            analyticsEvneTro.onPhoneSubmitted(
                item.model.goodId.toString(),
                item.model.goodArticle,
                index.toString(),
                totalDiff.value.orEmpty()
            )
        }
        // Posted even when empty, unlike the replacements list.
        mutableProducts.value = items
        analyticsEvneTro.onRetryLoad()
    }

    /**
     * Фильтрует продукты на основании переданных условий.
     */
    private fun filterItems(
        list: List<ReplacedProduct>,
        predicate: (ReplacedProductState, List<ReplacementProduct>) -> Boolean
    ): ArrayList<ChangedProductItem> =
        list
            .mapNotNullTo(ArrayList()) { product ->
                val substituteProduct: SubstituteProduct? = when (product.state) {
                    // Picks the first approved replacement, or null when none is approved. A
                    // NOT_REPLACED product stands as its own substitute.
                    ReplacedProductState.ADDED_WITH_REPLACEMENT -> product.replacements.firstOrNull { it.isReplacementApproved }
                    ReplacedProductState.NOT_REPLACED -> product
                    else -> null
                }
                // The substitute is computed for every product, but only products passing the
                // predicate are kept, in input order.
                if (predicate(product.state, product.replacements)) ChangedProductItem(product, substituteProduct) else null
            }

    /**
     * Преобразовывает ReplacedProduct в ReplacedProductArticle.
     */
    private fun ReplacedProduct.toSelection(
        isReplaced: Boolean
    ): ReplacedProductArticleWithReplacement {
        // Example: with isReplaced true, a NOT_REPLACED product sends its own article and an
        // ADDED_WITH_REPLACEMENT product sends its first approved replacement's article. With
        // isReplaced false, or for any other state, the replacement article is null.
        val selectedReplacementArticle = when {
            state == ReplacedProductState.NOT_REPLACED && isReplaced -> goodArticle
            state == ReplacedProductState.ADDED_WITH_REPLACEMENT && isReplaced -> {
                replacements.firstOrNull { it.isReplacementApproved }?.goodArticle
            }
            else -> null
        }
        return ReplacedProductArticleWithReplacement(productArticle = goodArticle, replacementArticle = selectedReplacementArticle)
    }

    private fun approveReplacements(isReplaced: Boolean) {
        launch {
            try {
                mutableLoading.value = true
                // The fold keeps the same products as updateProducts, with ADDED and NOT_ADDED
                // dropped, and preserves their order.
                val selectedReplacements = orderReplacements
                    .replacedProducts
                    .fold(mutableListOf<ReplacedProduct>()) { acc, item ->
                        if (item.state != ReplacedProductState.ADDED && item.state != ReplacedProductState.NOT_ADDED) {
                            acc += item
                        }
                        acc
                    }
                    .mapTo(ArrayList()) { it.toSelection(isReplaced) }
                // If this call throws, the order number and approved events are not posted.
                replacementInteractor.setReplacements(orderId, selectedReplacements)
                mutableOrderNumber.value = orderId
                mutableApproved.value = Unit
            } finally {
                // Runs on success and on failure, so the loading flag is always cleared once the
                // request ends.
                mutableFinishEvents.value = null
                mutableLoading.value = false
            }
        }
    }

    /**
     * Подтверждает замены имеющихся позиций в заказе.
     */
    fun approveWithChanges() {
        // Same effect as confirmWithChanges.
        approveReplacements(true)
    }

    /**
     * Вызывается при нажатии кнопки "назад".
     */
    fun onBackClick() {
        mutableBack.value = Unit
        analyticsEvneTro.onStop()
    }

    /**
     * Подтверждает заказ без замены позиций.
     */
    fun approveWithoutChanges() {
        approveReplacements(false)
    }

    /**
     * Вызывается при нажатии кнопки "отменить".
     */
    fun onCancelClick() {
        mutableCancelEvents.value = Unit
        analyticsEvneTro.onStart()
    }

    /**
     * Передаёт выбор продуктов с заменами.
     */
    fun confirmWithChanges() {
        // Same effect as approveWithChanges.
        approveReplacements(true)
    }

    /**
     * Заменяет продукт в списке замен продуктов нового заказа.
     */
    fun replaceProduct(product: ReplacedProduct?) {
        // A null product is ignored and nothing is recomputed.
        product
            ?.let {
                // The list is copied because orderReplacements.replacedProducts is replaced through
                // withProducts rather than changed in place.
                val products = ArrayList<ReplacedProduct>(orderReplacements.replacedProducts)
                // Every entry with the same goodId is replaced. With no match, the list stays as
                // it was, but the lists and totals are still rebuilt and reposted.
                products.forEachIndexed { index, replacedProduct ->
                    if (replacedProduct.goodId == it.goodId) {
                        products[index] = it
                    }
                }
                orderReplacements = orderReplacements.copy(replacedProducts = products)
                val fetchedProducts = orderReplacements.replacedProducts
                updateProducts(fetchedProducts)
                updateReplacements(fetchedProducts)
                calculateTotalDiff(fetchedProducts)
            }
    }

    /**
     * Выбирает продукт и вызывает диалог замены продукта.
     */
    fun selectProduct(product: ReplacedProduct) {
        // NOT_ADDED products cannot be selected, so no dialog event or listener call happens for
        // them.
        if (product.state != ReplacedProductState.NOT_ADDED) {
            analyticsEvneTro.onQuantityChanged(
                itemId = product.goodId.toString(),
                orderProductId = product.goodArticle,
                orderId = mutableProducts.value?.indexOfFirst { product == it.model }.toString(),
                deliverySlotId = totalDiff.value.orEmpty(),
                storeId = totalSum.value.orEmpty()
            )
            mutableSelectedProduct.value = product
        }
    }

    /**
     * Вызывается при нажатии на кнопку подтверждения выбора.
     */
    fun onSendToCollectorClick() {
        launch {
            // Any CHANGED_AMOUNT, CHANGED_WEIGHT or NOT_AVAILABLE product means the user must
            // confirm first.
            val isReplaced = orderReplacements
                .replacedProducts
                .any { it.state == ReplacedProductState.CHANGED_AMOUNT || it.state == ReplacedProductState.CHANGED_WEIGHT || it.state == ReplacedProductState.NOT_AVAILABLE }
            // In this branch nothing is sent. The confirmation dialog is expected to lead to one
            // of the approve methods.
            if (isReplaced) {
                mutableConfirmDialog.value = Unit
            } else {
                // approveReplacements starts its own coroutine, so this call returns before the
                // request finishes.
                approveReplacements(true)
            }
            // Reported in both branches.
            analyticsEvneTro.onRetry()
        }
    }

    /**
     * Вызывается при показе экрана.
     */
    fun onScreenShown() {
        analyticsEvneTro.onReset()
    }
}
