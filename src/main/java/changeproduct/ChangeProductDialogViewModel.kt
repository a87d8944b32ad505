/*
 * Drives a dialog where the user decides what happens to one order product: keep the original,
 * take one of its replacements, or decline it. Construction reads the product from saved state
 * and, in a coroutine, fills the LiveData fields for headers, item lists and the price difference,
 * reporting analytics as it goes. selectReplacement and onDeclineChosen change the private working
 * state, the approval flags and the price difference. The product reaches replacedProductEvent
 * only when applyReplacement copies that state and the matching approval flags into it.
 */
package changeproduct

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.checkout.PriceDifference
import content.ContentState
import core.base.BaseViewModel
import formatting.formatPriceValue
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import evnetro.ReplacementProductItem
import replacement.ReplacementListener
import ru.sysavik.client.entity.replacement.ReplacedProduct
import ru.sysavik.client.entity.replacement.ReplacedProduct.ProductState
import ru.sysavik.client.entity.replacement.ReplacementProduct
import ru.sysavik.express.android.R
import title.item.TitleItem
import kotlin.math.abs

/**
 * View model of the change product dialog.
 */
class ChangeProductDialogViewModel(
    savedStateHandle: SavedStateHandle,
    private val analytics: ReplacementListener
) : BaseViewModel() {

    /**
     * Set to PROGRESS at the start of the init coroutine and to CONTENT once the lists and price
     * difference are filled.
     */
    private val mutableScreenState = MutableLiveData<ContentState>()
    val screenState: LiveData<ContentState> = mutableScreenState

    private val mutableProduct = MutableLiveData<ReplacedProduct>()
    val product: MutableLiveData<ReplacedProduct> = mutableProduct

    private val mutableDifference = MutableLiveData<PriceDifference>()
    val difference: MutableLiveData<PriceDifference> = mutableDifference

    private val mutableNotReplaceHeader = MutableLiveData<List<TitleItem>>()
    val notReplaceHeader: MutableLiveData<List<TitleItem>> = mutableNotReplaceHeader

    private val mutableNotReplaceItems = MutableLiveData<List<ReplacementProductItem>>()
    val notReplaceItems: MutableLiveData<List<ReplacementProductItem>> = mutableNotReplaceItems

    private val mutableReplacementHeader = MutableLiveData<List<TitleItem>>()
    val replacementHeader: MutableLiveData<List<TitleItem>> = mutableReplacementHeader

    private val mutableReplacementItems = MutableLiveData<List<ReplacementProductItem>>()
    val replacementItems: MutableLiveData<List<ReplacementProductItem>> = mutableReplacementItems

    /**
     * Set only when a decline is chosen; the value carries no data, so observers react to the
     * emission itself.
     */
    private val mutableDeclineEvent = MutableLiveData<Unit>()
    val declineEvent: MutableLiveData<Unit> = mutableDeclineEvent

    /**
     * Set true only by applyDeclineDifference and reset to false by every selectReplacement call.
     */
    private val mutableProductSelected = MutableLiveData<Boolean>()
    val productSelected: MutableLiveData<Boolean> = mutableProductSelected

    /**
     * Emits the updated product once for each applyReplacement call.
     */
    private val mutableReplacedProductEvent = SingleLiveEvent<ReplacedProduct>()
    val replacedProductEvent: SingleLiveEvent<ReplacedProduct> = mutableReplacedProductEvent

    /**
     * Working state that selectReplacement and onDeclineChosen change; it is written into the
     * product only by applyReplacement.
     */
    private lateinit var state: ProductState
    /**
     * A negative value maps to SURCHARGE, zero or positive to RETURN, and the shown price is
     * always the absolute value. It stays 0.0, shown as a RETURN of 0, when init selects nothing
     * and the product is not declined.
     */
    private var priceDifference: Double = 0.0
    private lateinit var currentProduct: ReplacedProduct
    /**
     * goodId of the last item passed to selectReplacement; stays 0L until that method runs.
     */
    private var selectedName: Long = 0L

    private fun format(value: Double): String = value.formatPriceValue(true)

    init {
        // A missing "product_itself" entry throws IllegalStateException, so the view model cannot
        // be built without a product.
        currentProduct = savedStateHandle.get<ReplacedProduct>("product_itself")
            ?: error("Replaced product required")

        launch {
            mutableScreenState.value = ContentState.PROGRESS
            val adapterProduct = currentProduct
            // state must be set before the populate calls, which read it; any selectReplacement
            // call inside them then overwrites it.
            state = adapterProduct.state
            mutableProduct.value = adapterProduct
            reportProductView()

            // Replacements are filled first, so when both sections exist and the original gets
            // selected, its selectReplacement call runs last and decides state and the price
            // difference.
            if (adapterProduct.hasReplacements) {
                populateReplacementItems(adapterProduct)
            }

            if (adapterProduct.isPartial) {
                populateNotReplaceItems(adapterProduct)
            }

            // For a DECLINED product neither populate method selects anything, because
            // canReplaceAll is false and the other selection conditions need different states, so
            // this decline total is what gets shown.
            if (adapterProduct.state == ProductState.DECLINED) {
                applyDeclineDifference()
            }

            // Example: priceDifference -40 gives SURCHARGE with price 40; 150 gives RETURN with
            // price 150.
            mutableDifference.value = PriceDifference(
                status = if (priceDifference < 0) PriceDifference.Status.SURCHARGE else PriceDifference.Status.RETURN,
                price = abs(priceDifference)
            )
            mutableScreenState.value = ContentState.CONTENT
        }
    }

    // True when the product is not declined and none of its replacements is approved yet.
    private fun canReplaceAll(product: ReplacedProduct): Boolean {
        // An empty replacement list counts as nothing approved, so any non-declined product with
        // no replacements passes.
        return product.state != ProductState.DECLINED &&
            !product.replacements.any { it.isReplacementApproved }
    }

    /**
     * Works on a copy of the list, so the product's own list is not changed in place; each element
     * is replaced by a copy whose replacementApproved comes from the predicate, and the size stays
     * the same.
     */
    private fun mapReplacements(predicate: (ReplacementProduct) -> Boolean): ArrayList<ReplacementProduct> {
        val replacements = ArrayList(currentProduct.replacements)
        replacements.forEachIndexed { index, replacement ->
            replacements[index] = replacement.copy(replacementApproved = predicate(replacement))
        }
        return replacements
    }

    private fun applyDeclineDifference() {
        // Example: price 50 and desired amount 3 give 150, shown as RETURN 150.
        priceDifference = currentProduct.price * currentProduct.desiredAmount
        mutableProductSelected.value = true
    }

    /**
     * The same five values go to two listener methods; the costs are the original's price times
     * its actual and desired amounts.
     */
    private fun reportProductView() {
        val state = currentProduct.state
        val productId = currentProduct.goodId.toString()
        val productArticle = currentProduct.goodArticle
        val productActualCost =
            format(currentProduct.actualAmount * currentProduct.price)
        val productDesiredCost =
            format(currentProduct.desiredAmount * currentProduct.price)
        analytics.onProductAdded(
            state, productId, productArticle, productActualCost, productDesiredCost
        )

        analytics.onProductChanged(
            state, productId, productArticle, productActualCost, productDesiredCost
        )
    }

    private fun populateNotReplaceItems(product: ReplacedProduct) {
        // The header is shown only when a replacement section exists as well.
        if (product.hasReplacements) {
            mutableNotReplaceHeader.value = listOf(
                TitleItem(R.string.products_replacement_dialog_fragment_change_product_not_replace)
            )
        }
        val itemViewModel = ReplacementProductItem(product)
        // The original is preselected when already NOT_REPLACED, or when not declined and no
        // replacement is approved. Example: CHANGED_AMOUNT with no approvals is selected, state
        // becomes NOT_REPLACED and the difference becomes price times (desired minus actual).
        val isSelected =
            product.state == ProductState.NOT_REPLACED || canReplaceAll(product)
        if (isSelected) {
            // Passing null keeps selectReplacement from sending analytics during setup; isSelected
            // is set afterwards.
            selectReplacement(itemViewModel, null)
        }

        itemViewModel.isSelected = isSelected
        val viewModel = listOf(itemViewModel)

        // The list has one element. state is the field, which the call above may already have
        // turned into NOT_REPLACED, in which case onCodeSent is not reported.
        viewModel.forEach {
            val viewModelProduct = it.model

            val viewModelId = viewModelProduct.goodId.toString()
            val viewModelArticle = viewModelProduct.goodArticle
            val viewModelActualCost = format(viewModelProduct.price * viewModelProduct.actualAmount)
            val viewModelDesiredCost =
                format(currentProduct.price * currentProduct.desiredAmount)

            if (state == ProductState.CHANGED_AMOUNT) {
                analytics.onCodeSent(
                    viewModelId, viewModelArticle, viewModelActualCost, viewModelDesiredCost
                )
            }
        }
        mutableNotReplaceItems.value = viewModel

        val actualCost = format(currentProduct.price * currentProduct.actualAmount)
        val desiredCost =
            format(currentProduct.price * currentProduct.desiredAmount)
        // Reported on every call, whether or not the original was preselected.
        analytics.onReplacementCancelled(
            currentProduct.goodId.toString(), currentProduct.goodArticle, actualCost, desiredCost
        )
    }

    private fun populateReplacementItems(product: ReplacedProduct) {
        mutableReplacementHeader.value = listOf(
            TitleItem(R.string.products_replacement_dialog_fragment_change_product_replacement)
        )
        val replacements = product.replacements
        // A replacement is preselected only when the product is ADDED_WITH_REPLACEMENT and it is
        // approved; if several are approved each is selected in turn and the last one decides
        // state and the difference.
        val viewModels = replacements.mapTo(ArrayList()) { replacement ->
            val isSelected = product.state == ProductState.ADDED_WITH_REPLACEMENT &&
                replacement.isReplacementApproved
            if (isSelected) {
                val productPrice =
                    currentProduct.price * currentProduct.desiredAmount
                val replacementPrice = replacement.price * replacement.actualAmount
                priceDifference = -(productPrice - replacementPrice)
            }

            val viewModel = ReplacementProductItem(replacement)
            if (isSelected) {
                selectReplacement(viewModel, null)
            }
            viewModel.isSelected = isSelected
            viewModel
        }

        // For a whole, non-declined product with nothing approved, the first replacement is
        // preselected; an empty list selects nothing.
        if (!product.isPartial && canReplaceAll(product)) {
            viewModels.firstOrNull()?.let {
                selectReplacement(it, null)
                it.isSelected = true
            }
        }

        // index counts positions within the replacement list only, while selectReplacement counts
        // not-replace items first. If a selection above already set state to
        // ADDED_WITH_REPLACEMENT, no branch reports.
        viewModels.forEachIndexed { index, replacementViewModel ->
            val viewModelProduct = replacementViewModel.model

            val viewModelId = viewModelProduct.goodId.toString()
            val viewModelArticle = viewModelProduct.goodArticle
            val viewModelActualCost = format(viewModelProduct.price * viewModelProduct.actualAmount)
            val actualDesiredCost =
                format(currentProduct.price * currentProduct.desiredAmount)

            when (state) {
                ProductState.NOT_AVAILABLE -> {
                    analytics.onAddressChanged(
                        viewModelId,
                        viewModelArticle,
                        index.toString(),
                        viewModelActualCost,
                        actualDesiredCost
                    )
                }
                ProductState.CHANGED_WEIGHT -> {
                    analytics.onNoteChanged(
                        viewModelId,
                        viewModelArticle,
                        index.toString(),
                        viewModelActualCost,
                        actualDesiredCost
                    )
                }
                ProductState.CHANGED_AMOUNT -> {
                    analytics.onItemChanged(
                        viewModelId,
                        viewModelArticle,
                        index.toString(),
                        viewModelActualCost,
                        actualDesiredCost
                    )
                }
                else -> Unit
            }
        }
        mutableReplacementItems.value = viewModels

        // Reports the product's saved state, not the working state field.
        analytics.onProductSelected(currentProduct.state)
    }

    /**
     * With declined false, only the analytics report below runs and nothing else changes.
     */
    fun onDeclineChosen(declined: Boolean) {
        if (declined) {
            state = ProductState.DECLINED
            // Clears every approval. The product's own state is not changed here; applyReplacement
            // copies the working state in later.
            currentProduct = currentProduct.copy(
                replacements = mapReplacements { false }
            )

            mutableDeclineEvent.value = Unit
            // For a positive price and amount this is positive, so the status is always RETURN;
            // productSelected is not changed here.
            priceDifference = currentProduct.price * currentProduct.desiredAmount
            mutableDifference.value = PriceDifference(
                status = if (priceDifference < 0) {
                    PriceDifference.Status.SURCHARGE
                } else {
                    PriceDifference.Status.RETURN
                },
                price = abs(priceDifference)
            )
        }

        val actualCost = format(currentProduct.actualAmount * currentProduct.price)
        val desiredCost = format(currentProduct.desiredAmount * currentProduct.price)
        // currentProduct.state is still the product's saved state, not the DECLINED working state.
        analytics.onProductReplaced(
            currentProduct.state, currentProduct.goodId.toString(), currentProduct.goodArticle, actualCost, desiredCost
        )
    }

    /**
     * Changes state to [ProductState.NOT_REPLACED] when the original product is chosen,
     * otherwise to [ProductState.ADDED_WITH_REPLACEMENT], and recalculates the price difference.
     * @param viewModel selected replacement item.
     * @param withPosition null skips analytics; true reports the item's position in the lists,
     * false reports the choice without a position.
     */
    fun selectReplacement(viewModel: ReplacementProductItem, withPosition: Boolean?) {
        mutableProductSelected.value = false
        val viewModelProduct = viewModel.model
        selectedName = viewModelProduct.goodId
        // Choosing the item whose goodId equals the original's means keeping it, so the state
        // becomes NOT_REPLACED.
        state = if (selectedName == currentProduct.goodId) {
            ProductState.NOT_REPLACED
        } else {
            ProductState.ADDED_WITH_REPLACEMENT
        }

        if (withPosition != null) {
            val viewModelId = viewModelProduct.goodId.toString()
            val viewModelArticle = viewModelProduct.goodArticle
            val viewModelActualCost =
                format(viewModelProduct.price * viewModelProduct.actualAmount)
            val desiredCost =
                format(currentProduct.price * currentProduct.desiredAmount)
            // Ids are compared as strings; choosing the original skips the position lookup and
            // reports onReplacementSaved.
            if (viewModelId != currentProduct.goodId.toString()) {
                // Not-replace items come first, so replacement positions continue after them;
                // indexOfFirst yields -1 when no listed item has this id.
                val allItems = arrayListOf<ReplacementProductItem>().apply {
                    addAll(mutableNotReplaceItems.value.orEmpty())
                    addAll(mutableReplacementItems.value.orEmpty())
                }
                val selectedItemIndex = allItems.indexOfFirst {
                    val product = it.model
                    product.goodId.toString() == viewModelId
                }
                if (withPosition) {
                    // Branches on the product's saved state, not on the working state set just
                    // above.
                    when (currentProduct.state) {
                        ProductState.CHANGED_WEIGHT -> {
                            analytics.onCommentChanged(
                                viewModelId,
                                viewModelArticle,
                                selectedItemIndex.toString(),
                                viewModelActualCost,
                                desiredCost
                            )
                        }
                        ProductState.CHANGED_AMOUNT -> {
                            analytics.onEmailChanged(
                                viewModelId,
                                viewModelArticle,
                                selectedItemIndex.toString(),
                                viewModelActualCost,
                                desiredCost
                            )
                        }
                        else -> Unit
                    }
                } else {
                    // An empty string is sent where the other branches send the position.
                    analytics.onPhoneChanged(
                        viewModelId,
                        viewModelArticle,
                        "",
                        viewModelActualCost,
                        desiredCost
                    )
                }
            } else {
                analytics.onReplacementSaved(
                    viewModelId,
                    viewModelArticle,
                    viewModelActualCost,
                    desiredCost
                )
            }
        }

        val price = currentProduct.price
        val desiredAmount = currentProduct.desiredAmount
        val replacementPrice = viewModelProduct.price
        val actualAmount = viewModelProduct.actualAmount
        // Example: price 100, desired 2 gives 200; replacement price 120, actual 2 gives 240; 200
        // minus 240 is -40, shown as SURCHARGE 40. Choosing the original gives price times
        // (desired minus actual).
        val selectedPrice = desiredAmount * price - actualAmount * replacementPrice
        priceDifference = selectedPrice
        mutableDifference.value = PriceDifference(
            status = if (priceDifference < 0) {
                PriceDifference.Status.SURCHARGE
            } else {
                PriceDifference.Status.RETURN
            },
            price = abs(priceDifference)
        )
    }

    fun applyReplacement() {
        // The working state is written first, so the predicate below and the emitted product both
        // see it.
        currentProduct = currentProduct.copy(state = state)
        // Only the selected id ends up approved, and none when declined; if nothing was ever
        // selected, selectedName is 0L and only a goodId of 0 would match.
        currentProduct = currentProduct.copy(
            replacements = mapReplacements { product ->
                state != ProductState.DECLINED && product.goodId == selectedName
            }
        )
        // The product is emitted before the analytics report runs.
        mutableReplacedProductEvent.value = currentProduct
        val actualCost =
            format(currentProduct.price * currentProduct.actualAmount)
        val desiredCost =
            format(currentProduct.price * currentProduct.desiredAmount)
        // Reports the working state that was just applied.
        analytics.onProductRemoved(
            state, currentProduct.goodId.toString(), currentProduct.goodArticle, actualCost, desiredCost
        )
    }
}
