/*
 * Loads promotions from the repository and publishes the first three blocks as separate item and
 * title LiveData, while contentState moves between PROGRESS and CONTENT. Construction starts
 * launchPromotions, which also turns an optional deep-link target from saved state into a scroll
 * request. loadPromotions reloads without the deep link. HTTP, custom network and server errors
 * run the base handlers and then raise errorVisible. The tracking methods pass their arguments
 * straight to the event tracker.
 */
package promo.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.network.error.NetworkException
import content.ContentState
import core.base.BaseViewModel
import destination.NavigationTarget.CodeTarget
import eventtracking.EventTracker
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import promo.items.ExclusivePromoItem
import promo.items.OtherPromoItem
import promo.items.WeeklyPromoItem
import repository2.PromotionRepository
import ru.sysavik.client.entity.promo.Promo
import ru.sysavik.client.network.exception.HttpException

class PromoViewModel(
    savedStateHandle: SavedStateHandle,
    private val promoInteractor: PromotionRepository,
    private val analyticsPromotions: EventTracker,
) : BaseViewModel() {

    private val contentStateLiveData = MutableLiveData<ContentState>()
    val contentState: LiveData<ContentState> = contentStateLiveData

    private val block0ItemsLiveData = MutableLiveData<List<ExclusivePromoItem>>()
    val block0Items: MutableLiveData<List<ExclusivePromoItem>> = block0ItemsLiveData

    private val block0TitleLiveData = MutableLiveData<String>()
    val block0Title: MutableLiveData<String> = block0TitleLiveData

    private val block1ItemsLiveData = MutableLiveData<List<WeeklyPromoItem>>()
    val block1Items: MutableLiveData<List<WeeklyPromoItem>> = block1ItemsLiveData

    private val block1TitleLiveData = MutableLiveData<String>()
    val block1Title: MutableLiveData<String> = block1TitleLiveData

    private val block2ItemsLiveData = MutableLiveData<List<OtherPromoItem>>()
    val block2Items: MutableLiveData<List<OtherPromoItem>> = block2ItemsLiveData

    private val block2TitleLiveData = MutableLiveData<String>()
    val block2Title: MutableLiveData<String> = block2TitleLiveData

    private val scrollToPromoEvent = SingleLiveEvent<Int>()
    val scrollToPromo: SingleLiveEvent<Int> = scrollToPromoEvent

    private val errorVisibleLiveData = MutableLiveData<Boolean>()
    val errorVisible: MutableLiveData<Boolean> = errorVisibleLiveData

    /**
     * This is null when the screen was opened without a deep link, in which case nothing is
     * scrolled.
     */
    private val deepLinkScreen: CodeTarget? = savedStateHandle["deep_link_screen"]

    init {
        launchPromotions()
    }

    /**
     * Base handling runs first, and then the error view is shown. Nothing in this class sets
     * errorVisible back to false.
     */
    override fun handleHttpException(exception: HttpException) {
        super.handleHttpException(exception)

        errorVisibleLiveData.value = true
    }

    override fun handleCustomException(exception: NetworkException) {
        super.handleCustomException(exception)

        errorVisibleLiveData.value = true
    }

    override fun handleServerError(exception: HttpException.ServerError) {
        super.handleServerError(exception)

        errorVisibleLiveData.value = true
    }

    fun launchPromotions() {
        // This ends by forcing CONTENT even when handlePromoLoaded left PROGRESS for a null or
        // empty result. The deep link is applied only after the blocks are published.
        launch {
            contentStateLiveData.value = ContentState.PROGRESS
            val promo = promoInteractor.getPromo()
            handlePromoLoaded(promo)
            deepLinkScreen?.let {
                handleDeepLinkScreen(it)
            }
            contentStateLiveData.value = ContentState.CONTENT
        }
    }

    /**
     * On a null result, contentState stays at PROGRESS because handlePromoLoaded returns without
     * touching it.
     */
    fun loadPromotions() {
        launch {
            contentStateLiveData.value = ContentState.PROGRESS
            val promo = promoInteractor.getPromo()
            handlePromoLoaded(promo)
        }
    }

    private fun handleDeepLinkScreen(screen: CodeTarget) {
        when (screen) {
            is CodeTarget.DefaultCodeTarget -> {
                /* Nothing to do for this screen. */
            }
            is CodeTarget.ProductCodeTarget -> {
                // Only numeric codes scroll: code "12" emits 12, while a non-numeric code such as
                // "abc" emits nothing.
                screen.code.toIntOrNull()?.run {
                    scrollToPromoEvent.value = toInt()
                }
            }
        }
    }

    private fun handlePromoLoaded(promo: Promo?) {
        promo ?: return
        // With one or two blocks, the LiveData of the missing blocks keep whatever values they had
        // before. Any block after index 2 is ignored.
        if (promo.list.size >= 1) {
            for ((index, block) in promo.list.withIndex()) {
                when (index) {
                    0 -> {
                        // Index 0 maps to exclusive items, 1 to weekly items and 2 to other items,
                        // so the server's block order decides each block's item type.
                        block0ItemsLiveData.value = block.list.map(::ExclusivePromoItem)
                        block0TitleLiveData.value = block.name
                    }
                    1 -> {
                        block1ItemsLiveData.value = block.list.map(::WeeklyPromoItem)
                        block1TitleLiveData.value = block.name
                    }
                    2 -> {
                        block2ItemsLiveData.value = block.list.map(::OtherPromoItem)
                        block2TitleLiveData.value = block.name
                    }
                }
            }
            contentStateLiveData.value = ContentState.CONTENT
        } else {
            // An empty block list keeps the progress state instead of showing empty content.
            contentStateLiveData.value = ContentState.PROGRESS
        }
    }

    fun trackPromoClick(
        blockId: String?,
        promoPosition: String,
        promoId: String,
        promoName: String?,
        promoClickSource: String?,
        isExclusive: Boolean,
    ) {
        // This forwards the click details unchanged to the tracker's logPayment.
        analyticsPromotions.logPayment(
            blockId,
            promoPosition,
            promoId,
            promoName,
            promoClickSource,
            isExclusive,
        )
    }

    fun trackPromoShown(itemListtId: String?, itemListName: String?) {
        // This forwards the shown list id and name to the tracker's logReset.
        analyticsPromotions.logReset(itemListtId, itemListName)
    }

    fun trackScreenOpen() {
        // Opening the screen only flushes the tracker and logs no event of its own.
        analyticsPromotions.flush()
    }
}
