/*
 * Shows a bottom sheet for one of three promo error states pushed by PromoErrorViewModel, setting
 * its title, description, image and button text to match. onAttach injects the view-model factory
 * and finds the PromoFeatureApi.Listener that button and close clicks report to, through
 * closePromo or refreshPromo. onViewCreated observes the state with the view lifecycle, and after
 * filling the views it tracks the shown button and content from the texts now on screen. Views are
 * fetched through findChildView, whose cache lasts for one view hierarchy only.
 */
package promotion

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.dialog3.BaseBottomSheetFragment
import promo.PromoFeatureApi
import javax.inject.Inject
import app.ui.listeners.throttleClickListener
import app.util.componentOf
import promo.ui.viewmodel.PromoErrorViewModel
import ru.sysavik.client.core_ui.view.LoadingButton
import ru.sysavik.express.android.R
import app.viewmodel.InjectingViewModelFactory

internal class PromoErrorFragment :
    BaseBottomSheetFragment<PromoErrorViewModel>(
        PromoErrorViewModel::class,
        R.layout.promo_error_fragment
    ) {

    /**
     * Set by the componentOf(this).inject(this) call in onAttach and returned by
     * createViewModelFactory; as a lateinit, reading it before that injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    /**
     * Maps a view id to the view found for it, so repeated lookups in the observer skip
     * findViewById; entries belong to one view hierarchy.
     */
    private val viewCache = HashMap<Int, View?>()
    /**
     * Resolved in onAttach; every close, back and refresh click ends in a call on it.
     */
    private lateinit var owner: PromoFeatureApi.Listener

    override fun onDestroyView() {
        super.onDestroyView()
        // Without clearing, a recreated view would be served the old, detached views from the
        // cache, and updates would land on views no longer shown.
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findChildView<LoadingButton>(R.id.refreshButtonError).setIconRes(resources.getInteger(R.integer.refresh_btn_radius))
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed; each new
        // view registers a fresh observer, which LiveData hands the current state again.
        viewModel.errorStateLiveData.observe(viewLifecycleOwner, Observer { errorState ->
            errorState?.let {
                // Each named state sets the same five views; for any other value the views keep
                // their previous content, yet the tracking calls after this block still run.
                when (it) {
                    // Ended promotion: close icon shown, hint hidden, and both the button and the
                    // close icon dismiss the sheet and close the promo.
                    PromoErrorViewModel.ErrorState.PROMO_END -> {
                        findChildView<ImageView>(R.id.closeImageView).visibility = View.VISIBLE
                        findChildView<TextView>(R.id.hintTextView).visibility = View.GONE
                        findChildView<TextView>(R.id.titleTextView).text =
                            getString(R.string.promotion_is_end)
                        findChildView<TextView>(R.id.descriptionTextView).text =
                            getString(R.string.promo_heres_another_options)
                        findChildView<ImageView>(R.id.mainImageView).setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(), R.drawable.promo_from_deeplink_is_end
                            )
                        )

                        findChildView<LoadingButton>(R.id.refreshButtonError).text =
                            getString(R.string.promo_look_to_another)
                        findChildView<LoadingButton>(R.id.refreshButtonError).throttleClickListener(
                            viewLifecycleOwner,
                            500L
                        ) {
                            // The click is tracked first, with the text still on screen: closing
                            // the promotion takes the sheet's views away.
                            viewModel.trackButtonClick(
                                findChildView<TextView>(R.id.titleTextView).text.toString(),
                                findChildView<LoadingButton>(R.id.refreshButtonError).text
                            )
                            dismiss()
                            owner.closePromo()
                        }

                        findChildView<ImageView>(R.id.closeImageView).throttleClickListener(
                            viewLifecycleOwner,
                            500L
                        ) {
                            dismiss()
                            owner.closePromo()
                        }
                    }

                    // Same layout and actions as PROMO_END, differing only in texts, image and a
                    // back label on the button.
                    PromoErrorViewModel.ErrorState.PROMO_NOT_LOADING -> {

                        findChildView<ImageView>(R.id.closeImageView).visibility = View.VISIBLE
                        findChildView<TextView>(R.id.hintTextView).visibility = View.GONE
                        findChildView<TextView>(R.id.titleTextView).text =
                            getString(R.string.promo_promotions_not_loading)
                        findChildView<TextView>(R.id.descriptionTextView).text =
                            getString(R.string.promo_open_page_later)
                        findChildView<ImageView>(R.id.mainImageView).setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.promo_not_loading
                            )
                        )

                        findChildView<LoadingButton>(R.id.refreshButtonError).text =
                            getString(R.string.promo_back)
                        findChildView<LoadingButton>(R.id.refreshButtonError).throttleClickListener(
                            viewLifecycleOwner,
                            500L
                        ) {
                            viewModel.trackButtonClick(
                                findChildView<TextView>(R.id.titleTextView).text.toString(),
                                findChildView<LoadingButton>(R.id.refreshButtonError).text
                            )
                            dismiss()
                            owner.closePromo()
                        }

                        findChildView<ImageView>(R.id.closeImageView).throttleClickListener(
                            viewLifecycleOwner,
                            500L
                        ) {
                            dismiss()
                            owner.closePromo()
                        }
                    }

                    // Unavailable promotions hide the close icon and show the hint; the button
                    // refreshes instead of closing, and no close-icon listener is set in this
                    // branch.
                    PromoErrorViewModel.ErrorState.PROMO_NOT_AVAILABLE -> {

                        findChildView<ImageView>(R.id.closeImageView).visibility = View.GONE
                        findChildView<TextView>(R.id.hintTextView).visibility = View.VISIBLE
                        findChildView<TextView>(R.id.titleTextView).text =
                            getString(R.string.promo_promotions_unavailable)
                        findChildView<TextView>(R.id.descriptionTextView).text =
                            getString(R.string.promo_update_page)
                        findChildView<ImageView>(R.id.mainImageView).setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.promo_unavailable
                            )
                        )

                        findChildView<LoadingButton>(R.id.refreshButtonError).text =
                            getString(R.string.global_error_network_refresh)
                        findChildView<LoadingButton>(R.id.refreshButtonError).throttleClickListener(
                            viewLifecycleOwner,
                            500L
                        ) {
                            dismiss()
                            owner.refreshPromo()
                            viewModel.trackButtonClick(
                                findChildView<TextView>(R.id.titleTextView).text.toString(),
                                findChildView<LoadingButton>(R.id.refreshButtonError).text
                            )
                        }
                    }

                    else -> {

                    }
                }
                // Runs for every non-null state after its branch has set the texts, so the title
                // and button label reported are those of the state just shown; a null state skips
                // both calls.
                viewModel.trackButtonShown(
                    findChildView<TextView>(R.id.titleTextView).text.toString(),
                    findChildView<LoadingButton>(R.id.refreshButtonError).text
                )
                viewModel.trackContentShown(findChildView<TextView>(R.id.titleTextView).text.toString())
            }
        })
    }

    override fun dismissDialog() {
        dismiss()
    }

    override fun createViewModelFactory(): InjectingViewModelFactory {
        return abstractViewModelFactory
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs here, so abstractViewModelFactory is set by the time
        // createViewModelFactory or onViewCreated use it.
        componentOf(this).inject(this)
        // The target fragment wins when it implements the listener; otherwise the nearest
        // implementing ancestor fragment is used, and only at the top is the activity tried.
        owner = when {
            targetFragment is PromoFeatureApi.Listener -> targetFragment as PromoFeatureApi.Listener
            else -> {
                // Walk up the parent fragments; the activity is checked once the top is reached
                var child: Fragment = this
                var listener: PromoFeatureApi.Listener? = null
                // Example: inside fragment A nested in fragment B in an activity, A is checked,
                // then B, then the activity once B reports no parent; the first match ends the
                // loop.
                while (true) {
                    if (child.parentFragment == null) {
                        if (activity is PromoFeatureApi.Listener) {
                            listener = activity as PromoFeatureApi.Listener
                        }
                        break
                    }
                    child = child.requireParentFragment()
                    if (child is PromoFeatureApi.Listener) {
                        listener = child
                        break
                    }
                }
                // If no candidate implements the listener, attaching fails with
                // IllegalStateException and owner is never left unset.
                listener ?: throw IllegalStateException(
                    "Nor targetFragment, neither parentFragment (or activity) implements listener ${PromoFeatureApi.Listener::class.java.simpleName}"
                )
            }
        }
    }

    /**
     * Returns the cached view for id, else looks it up in the current view. getOrPut keeps no null
     * result, so a lookup with no view or an absent id is retried on the next call. That null
     * still fails the cast to the non-null T with an exception, so callers need a live view that
     * holds the id.
     */
    private inline fun <reified T : View> findChildView(@IdRes id: Int): T {
        return viewCache.getOrPut(id) {
            view?.findViewById<T>(id)

        } as T
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
