/*
 * Shows a bottom sheet with the loyalty card balance and a continue button, and reports what the
 * user sees and taps to FindCardViewModel. onAttach injects the factory that supplies the view
 * model. onViewCreated applies window insets, wires the button and observes the balance and
 * no-bonus LiveData. onStart then sends the header, subtitle and button texts as visibility
 * analytics. A tap on continue sends a click analytic and closes the sheet. Views are looked up
 * through a per-view cache that is emptied when the view is destroyed.
 */
package profile.findcard

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.dialog3.ViewModelBottomSheetFragment
import injection.ProfileInjector
import app.viewmodel.InjectingViewModelFactory
import javax.inject.Inject
import ru.sysavik.client.core_ui.view.LoadingButton
import ru.sysavik.express.android.R
import ui.util.applyInsetsListener

class FindCardDialog : ViewModelBottomSheetFragment<FindCardViewModel>(
    FindCardViewModel::class,
    R.layout.profile_dialog_fragment_find_card
) {

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    /**
     * Maps a view id to its looked-up view so repeated findViewById calls are avoided; it is only
     * valid for the current view hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View>()

    companion object {

        const val NO_FLAGS = 0
    }

    /**
     * Reads the button label before dismissing, so the analytic carries the text actually shown.
     */
    private fun onContinueClicked() {
        with(viewModel) {
            sendAnalytic(
                FindCardViewModel.ViewModelEvent.TitledEvent.Click(
                    findCachedView<LoadingButton>(R.id.continueButton).text.toString()
                )
            )
        }
        dismiss()
    }

    /**
     * The lateinit factory is only assigned in onAttach, so this must not run before injection.
     */
    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ProfileInjector.component(this).inject(this)
    }

    /**
     * Reads texts from views, so it relies on the view already existing, which the fragment
     * lifecycle guarantees after onViewCreated.
     */
    override fun onStart() {
        super.onStart()
        val events = listOf(
            FindCardViewModel.ViewModelEvent.ScreenVisible(
                findCachedView<TextView>(R.id.headerTextView).text.toString(),
                findCachedView<TextView>(R.id.subscriptionTextView).text.toString()
            ),
            FindCardViewModel.ViewModelEvent.TitledEvent.Visible(
                findCachedView<LoadingButton>(R.id.continueButton).text.toString()
            )
        )
        with(viewModel) {
            events.forEach { event ->
                sendAnalytic(event)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adds the system bar insets to the original padding captured in rect, so repeated inset
        // passes do not accumulate padding.
        requireView().applyInsetsListener { _view, windowInsetsCompat, rect ->
            // 7 = status bars, navigation bars and caption bar
            val top = rect.top + windowInsetsCompat.getInsets(7).top
            val bottom = rect.bottom + windowInsetsCompat.getInsets(7).bottom
            _view.setPadding(_view.paddingLeft, top, _view.paddingRight, bottom)
            windowInsetsCompat
        }
        findCachedView<LoadingButton>(R.id.continueButton).setOnClickListener {
            onContinueClicked()
        }
        val viewModel = viewModel
        viewModel.balanceText.observe(
            viewLifecycleOwner,
            Observer {
                // Inserts the formatted balance string into the total-balance resource text.
                findCachedView<TextView>(R.id.balanceTextView).text = getString(
                    R.string.profile_find_card_total_balance,
                    it
                )
            }
        )
        viewModel.bonusVisibility.observe(
            viewLifecycleOwner,
            Observer {
                // Padding is cleared only when the event value is true; the text and icon updates
                // below run for any emitted value.
                if (it == true) {
                    findCachedView<TextView>(R.id.balanceTextView).setPadding(0, 0, 0, 0)
                }
                findCachedView<TextView>(R.id.balanceTextView).text =
                    getString(R.string.profile_find_card_no_bonus)
                findCachedView<ImageView>(R.id.bonusImageView).visibility = View.GONE
            }
        )
    }

    override fun dismissDialog() {
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping cached views here keeps views from a destroyed hierarchy from being returned
        // after the view is recreated.
        viewCache.clear()
    }

    /**
     * Throws if the fragment has no view or the id is not found; the unchecked cast fails at the
     * use site if the type is wrong.
     */
    private fun <T : View> findCachedView(id: Int): T = viewCache.getOrPut(id) { view?.findViewById(id)!! } as T
}
