/*
 * Backs a screen for choosing a replacement option. It loads the saved options once at creation,
 * marks the one whose type matches the option passed in saved state, and exposes them together
 * with an enabled flag. Selecting an item sets enabled to true. Confirming emits the chosen option
 * and then a close event. Each step logs an analytics event that carries the cart bonus and cart
 * sum from saved state as strings.
 */
package app.payment

import analytics.api.MapScreenEvents
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import core.base.BaseViewModel
import app.analytics3.AnalyticsTracker
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import order.status.ReplacementOption
import replacement2.ReplacementOptionItem
import repository2.SavedItemsSource

class ReplacementOptionsViewModel(
    savedStateHandle: SavedStateHandle,
    private val replacementOptionsInteractor: SavedItemsSource,
    analytics: MapScreenEvents,
    private val analyticsOrderCheckout: AnalyticsTracker,
) : BaseViewModel() {

    private val mutableItems = MutableLiveData<List<ReplacementOptionItem>>()
    val items = mutableItems

    private val mutableOptionSelected = SingleLiveEvent<ReplacementOption?>()
    val optionSelected = mutableOptionSelected

    private val mutableClose = SingleLiveEvent<Unit?>()
    val close = mutableClose

    private val mutableEnabled = MutableLiveData<Boolean>()
    val enabled = mutableEnabled

    /**
     * All three values can be absent from saved state, so each is nullable.
     */
    private val initialOption = savedStateHandle.get<ReplacementOption?>("ARG_REPLACEMENT_OPTIONS")
    private val cartBonus = savedStateHandle.get<Double?>("ARG_CART_BONUS")
    private val cartSum = savedStateHandle.get<Double?>("ARG_CART_SUM")

    init {
        // Starts false and becomes true after loading only if an initial option exists, or on any
        // selection.
        mutableEnabled.value = false

        launch {
            val items = replacementOptionsInteractor.getSavedItems()
            mutableItems.value = items.map { model ->
                ReplacementOptionItem(model).apply {
                    // Matching is by type; when initialOption is null, each type is compared
                    // against null.
                    isSelected = model.type == initialOption?.type
                    // Logs one screen event for each loaded option, during mapping.
                    analyticsOrderCheckout.logScreenEvent(
                        model.title,
                        cartBonus?.toString().orEmpty(),
                        cartSum?.toString().orEmpty()
                    )
                }
            }
            if (initialOption != null) {
                mutableEnabled.value = true
            }
        }
        analyticsOrderCheckout.logFieldEvent(
            cartBonus?.toString().orEmpty(),
            cartSum?.toString().orEmpty()
        )
    }

    fun onItemSelected(replacementOptionsItem: ReplacementOptionItem) {
        mutableEnabled.value = true
        analyticsOrderCheckout.logErrorEvent(
            replacementOptionsItem.model.title,
            cartBonus?.toString().orEmpty(),
            cartSum?.toString().orEmpty()
        )
    }

    fun confirmSelection(replacementOptionsItem: ReplacementOption?) {
        mutableOptionSelected.value = replacementOptionsItem
        analyticsOrderCheckout.logSearchEvent(
            cartBonus?.toString().orEmpty(),
            cartSum?.toString().orEmpty(),
        )
        // Set after the selection event, so the close signal is emitted second.
        mutableClose.value = null
    }
}
