/*
 * Holds which promo error the screen shows and forwards content views, button views and button
 * clicks to the event tracker. The state is read once from saved state under
 * ARG_PROMO_ERROR_STATE. Construction throws when that state is missing, so the screen must be
 * opened with it.
 */
package promo.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import core.base.BaseViewModel
import eventtracking.EventTracker

class PromoErrorViewModel(
    savedStateHandle: SavedStateHandle,
    private val analyticsPromotions: EventTracker,
) : BaseViewModel() {

    val errorStateLiveData = MutableLiveData<ErrorState>()

    init {
        errorStateLiveData.value = savedStateHandle.get<ErrorState>("ARG_PROMO_ERROR_STATE") ?: error("state required")
    }

    fun trackButtonClick(content: String, buttonContent: String) {
        analyticsPromotions.logRegistration(content, buttonContent)
    }

    fun trackButtonShown(content: String, buttonContent: String) {
        analyticsPromotions.logView(content, buttonContent)
    }

    fun trackContentShown(content: String) {
        analyticsPromotions.setUserId(content)
    }

    enum class ErrorState {
        PROMO_NOT_AVAILABLE,
        PROMO_NOT_LOADING,
        PROMO_END,
    }
}
