/*
 * Shows three blocks of promotion previews (big, medium and small), each with its own item adapter
 * and each filled from the view model's LiveData. onViewCreated binds the lists, the loading-state
 * views, the error view and all observers, and it measures the header offset. onDestroyView
 * detaches the adapters again. Tapping a promo, or a scrollToPromo event, replaces this screen
 * with PromotionWithProductsFragment, passing the header offset, the promo id and the markers.
 * Taps also send click analytics tagged with the block number and size. An unavailable-promotions
 * signal opens PromoErrorFragment as a dialog.
 */
package promotion

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.util.componentOf
import fragments.FragmentUtils
import app.viewmodel.InjectingViewModelFactory
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.listeners.addClickListener
import content.ContentStateViews
import core.base.BaseFragment
import promo.PromoFeatureApi
import promo.items.ExclusivePromoItem
import promo.items.OtherPromoItem
import promo.items.WeeklyPromoItem
import promo.ui.viewmodel.PromoErrorViewModel
import promo.ui.viewmodel.PromoViewModel
import ru.sysavik.client.core_ui.view.error.GlobalErrorNetworkView
import ru.sysavik.client.entity.promo.PromotionPreviewData
import ru.sysavik.client.promo_impl.ui.view.markers.CurrentMarkers
import ru.sysavik.express.android.R
import ui.util.getViewBottomRight

class PromoFragment : BaseFragment<PromoViewModel>(
    PromoViewModel::class,
    R.layout.promo_fragment
), PromoFeatureApi.Listener {

    companion object {
        const val ZERO = 0
    }

    /**
     * Injected in onAttach and returned by createViewModelFactory.
     */
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    /**
     * Stays 0 until the title has been measured, so a promo opened before the first layout passes
     * 0 as the header height.
     */
    internal var headerHeight: Int = 0


    /**
     * The three lists and their titles form the content group and the progress bar forms the
     * loading group. Views are bound in onViewCreated and cleared in onDestroyView, and the state
     * comes from contentState.
     */
    private val loadingStateHelper = ContentStateViews(
        listOf(
            R.id.promoExclusiveRecyclerView,
            R.id.promoWeeklyRecyclerView,
            R.id.promoOthersRecyclerView,
            R.id.titleExclusiveTextView,
            R.id.titleWeeklyTextView,
            R.id.titleOtherTextView
        ),
        listOf(
            R.id.promoFragmentProgress
        )
    )

    private val exclusiveItemAdapter = ItemAdapter<ExclusivePromoItem>()
    /**
     * A tap on an item's root view opens its details and tracks a click with block "1", source
     * "big" and a 1-based position, so adapter position 0 is sent as "1".
     */
    private val exclusiveFastAdapter: FastAdapter<ExclusivePromoItem> =
        FastAdapter.with(exclusiveItemAdapter).apply {
            addClickListener({ holder: ExclusivePromoItem.ExclusivePromoViewHolder -> holder.itemView.rootView }) { _, position, _, promo ->
                val promoData = promo.model
                showPromoDetails(promoData.id, promo.markerBinder.currentMarkers)
                viewModel.trackPromoClick(
                    blockId = "1",
                    promoPosition = (position + 1).toString(),
                    promoId = promoData.id.toString(),
                    promoName = promoData.description.toString(),
                    promoClickSource = "big",
                    isExclusive = false
                )
            }
        }

    private val weeklyItemAdapter = ItemAdapter<WeeklyPromoItem>()
    /**
     * Same as the exclusive block, but with block "2" and source "medium".
     */
    private val weeklyFastAdapter: FastAdapter<WeeklyPromoItem> =
        FastAdapter.with(weeklyItemAdapter).apply {
            addClickListener({ holder: WeeklyPromoItem.WeeklyPromoViewHolder -> holder.itemView.rootView }) { _, position, _, promo ->
                val promoData = promo.model
                showPromoDetails(promoData.id, promo.markerBinder.currentMarkers)
                viewModel.trackPromoClick(
                    blockId = "2",
                    promoPosition = (position + 1).toString(),
                    promoId = promoData.id.toString(),
                    promoName = promoData.description.toString(),
                    promoClickSource = "medium",
                    isExclusive = false
                )
            }
        }

    private val othersItemAdapter = ItemAdapter<OtherPromoItem>()
    /**
     * Same as the exclusive block, but with block "3" and source "small".
     */
    private val othersFastAdapter: FastAdapter<OtherPromoItem> =
        FastAdapter.with(othersItemAdapter).apply {
            addClickListener({ holder: OtherPromoItem.OtherPromoViewHolder -> holder.itemView.rootView }) { _, position, _, promo ->
                val promoData = promo.model
                showPromoDetails(promoData.id, promo.markerBinder.currentMarkers)
                viewModel.trackPromoClick(
                    blockId = "3",
                    promoPosition = (position + 1).toString(),
                    promoId = promoData.id.toString(),
                    promoName = promoData.description.toString(),
                    promoClickSource = "small",
                    isExclusive = false
                )
            }
        }

    /**
     * Passes the header height, the id and the markers under fixed argument keys. It then replaces
     * the host container's fragment and adds the transaction to the back stack, so Back returns to
     * this screen.
     */
    private fun showPromoDetails(promoId: Int, markers: CurrentMarkers) {
        val costHeaderHeightValue = headerHeight
        val promoFeature = PromotionWithProductsFragment()
        promoFeature.arguments = bundleOf(
            Pair(
                "ARG_HEIGHT_DATA", costHeaderHeightValue
            ),
            Pair(
                "ARG_ID_DATA", promoId
            ),
            Pair(
                "ARG_CURRENT_MARKERS_DATA", markers
            )
        )
        with(FragmentUtils.hostFragmentManager(this).beginTransaction()) {
            // Zero resources mean the replace runs with no enter or exit animation.
            setCustomAnimations(0, 0)
            FragmentUtils.prepareTransition(this@PromoFragment)
            replace(
                R.id.fragmentContainerView,
                promoFeature,
                "promo_dialog_fragment_tag"
            )
            addToBackStack(null)
            commit()
        }

    }


    /**
     * Without change animations, rebound items are not cross-faded. Animators that are not
     * SimpleItemAnimator are left as they are.
     */
    private fun disableItemAnimations(rv: RecyclerView) {
        (rv.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    /**
     * The adapters are fields of the fragment and outlive its view, so they are detached before
     * super to keep the destroyed RecyclerViews from staying referenced.
     */
    override fun onDestroyView() {
        loadingStateHelper.clearViews()

        requireView().findViewById<RecyclerView>(R.id.promoExclusiveRecyclerView).adapter = null
        requireView().findViewById<RecyclerView>(R.id.promoWeeklyRecyclerView).adapter = null
        requireView().findViewById<RecyclerView>(R.id.promoOthersRecyclerView).adapter = null

        super.onDestroyView()
    }

    /**
     * Any error only reveals the global network error view. Its retry callback, set in
     * onViewCreated, only hides the view again.
     */
    override fun handleError(throwable: Throwable) =
        with(requireView().findViewById<GlobalErrorNetworkView>(R.id.globalErrorNetworkView)) {
            visibility = View.VISIBLE
        }


    /**
     * Promotions load on every resume, but screen-open is tracked only while the fragment is
     * visible.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadPromotions()
        if (isVisible) {
            viewModel.trackScreenOpen()
        }
    }

    override fun refreshPromo() {
        viewModel.launchPromotions()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadingStateHelper.bindViews(view)
        val titleTextView = requireView().findViewById(R.id.titleTextView) as TextView

        // If the title is already laid out with no layout pending, the offset is computed at once.
        // Otherwise a one-shot HeaderOffsetListener computes it after the next layout.
        if (ViewCompat.isLaidOut(titleTextView) && !titleTextView.isLayoutRequested) {
            headerHeight = titleTextView.getViewBottomRight().y - titleTextView.height

        } else {
            titleTextView.addOnLayoutChangeListener(HeaderOffsetListener(this))
        }

        with(requireView().findViewById<GlobalErrorNetworkView>(R.id.globalErrorNetworkView)) {
            setListener(object : GlobalErrorNetworkView.Listener {
                // Retry makes the view INVISIBLE rather than GONE, so it keeps its space.
                override fun retry() { visibility = View.INVISIBLE }
            })
        }

        with(requireView().findViewById<RecyclerView>(R.id.promoExclusiveRecyclerView)) {
            adapter = exclusiveFastAdapter
            addOnScrollListener(BigPromoClickListener(this@PromoFragment))
            disableItemAnimations(this)
        }
        with(requireView().findViewById<RecyclerView>(R.id.promoWeeklyRecyclerView)) {
            adapter = weeklyFastAdapter
            addOnScrollListener(MediumPromoClickListener(this@PromoFragment))
            disableItemAnimations(this)
        }

        with(requireView().findViewById<RecyclerView>(R.id.promoOthersRecyclerView)) {
            adapter = othersFastAdapter
            addOnScrollListener(SmallPromoClickListener(this@PromoFragment))
            disableItemAnimations(this)
        }

        // Switches between the content group and the progress bar.
        viewModel.contentState.observe(viewLifecycleOwner) {
            loadingStateHelper.state = it
        }
        // Each emission replaces the block's items wholesale.
        viewModel.block0Items.observe(viewLifecycleOwner) { promotionPreviewList ->

            exclusiveItemAdapter.set(promotionPreviewList)
            // A "shown" event is sent only for non-empty lists and only when the screen is visible,
            // matching the guard on screen-open tracking.
            if (promotionPreviewList.isNotEmpty() && isVisible) {
                viewModel.trackPromoShown("1", "big")
            }
        }
        // Each block's title text comes from its own LiveData, separate from its items.
        viewModel.block0Title.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.titleExclusiveTextView).text = it
        }
        viewModel.block1Items.observe(viewLifecycleOwner) { promotionPreviewList ->
            weeklyItemAdapter.set(promotionPreviewList)
            if (promotionPreviewList.isNotEmpty() && isVisible) {
                viewModel.trackPromoShown("2", "medium")
            }
        }
        viewModel.block1Title.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.titleWeeklyTextView).text = it
        }
        viewModel.block2Items.observe(viewLifecycleOwner) { promotionPreviewList ->
            othersItemAdapter.set(promotionPreviewList)
            if (promotionPreviewList.isNotEmpty() && isVisible) {
                viewModel.trackPromoShown("3", "small")
            }
        }
        viewModel.block2Title.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.titleOtherTextView).text = it
        }
        // The dialog is shown only while visible. An earlier dialog with the same tag is removed
        // in the same transaction, so repeated signals leave a single dialog.
        viewModel.errorVisible.observe(viewLifecycleOwner) {
            if (isVisible) {
                val promoError = PromoErrorFragment()
                promoError.arguments = bundleOf(
                    Pair(
                        "ARG_PROMO_ERROR_STATE",
                        PromoErrorViewModel.ErrorState.PROMO_NOT_AVAILABLE
                    )
                )
                val transaction = FragmentUtils.hostFragmentManager(this@PromoFragment).beginTransaction()
                val prev =
                    FragmentUtils.hostFragmentManager(this@PromoFragment)
                        .findFragmentByTag("PROMO_ERROR_FRAGMENT_TAG")
                if (prev != null) {
                    transaction.remove(prev)
                }
                // This fragment is set as the dialog's target with request code 1.
                promoError.setTargetFragment(this@PromoFragment, 1)
                promoError.show(transaction, "PROMO_ERROR_FRAGMENT_TAG")
            }
        }
        // Opening a promo on request passes empty markers because no item supplies them.
        viewModel.scrollToPromo.observe(viewLifecycleOwner) {
            showPromoDetails(it, CurrentMarkers(null, null))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs right after super.onAttach, so abstractViewModelFactory is set before
        // onViewCreated uses the view model.
        componentOf(this).inject(this)
    }

    override fun closePromo() {}

    override fun createViewModelFactory(): InjectingViewModelFactory {
        return abstractViewModelFactory
    }


}
