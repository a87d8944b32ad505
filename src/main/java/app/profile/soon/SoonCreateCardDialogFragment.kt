/*
 * Shows a bottom sheet whose view model factory is injected when the fragment attaches. Each time
 * the sheet starts, it reads its header and subtitle texts and reports them to the view model.
 * Clicks on the close icon and the main button are sent to the view model as events before the
 * sheet dismisses itself.
 */
package app.profile.soon

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.WindowInsetsCompat
import app.dialog3.BaseBottomSheetFragment
import app.viewmodel.InjectingViewModelFactory
import com.google.android.material.button.MaterialButton
import injection.ProfileInjector
import javax.inject.Inject
import ru.sysavik.express.android.R
import ui.util.applyInsetsListener

class SoonCreateCardDialogFragment : BaseBottomSheetFragment<SoonCreateCardViewModel>(
  SoonCreateCardViewModel::class,
  R.layout.profile_dialog_fragment_soon_create_card
) {

  @Inject
  lateinit var abstractViewModelFactory: InjectingViewModelFactory

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // createViewModelFactory returns this lateinit field, so injection must finish before the base
    // class first builds the view model.
    ProfileInjector.component(this).inject(this)
  }

  override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

  override fun onStart() {
    super.onStart()
    // Sent on every onStart, so returning to the sheet reports Visible again. The texts are read
    // from the inflated layout, not from resources.
    viewModel.handleEvent(
      SoonCreateCardViewModel.ScreenEvent.Visible(
        title = requireView().findViewById<TextView>(R.id.headerTextView).text.toString(),
        subtitle = requireView().findViewById<TextView>(R.id.subscriptionTextView).text.toString()
      )
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Keep the content clear of the system bars
    requireView().applyInsetsListener { root, insets, padding ->
      val insetHorizontal = padding.top + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
      // The bottom is computed the same way from padding.bottom and the bottom system-bar inset.
      val insetVertical = padding.bottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
      root.setPadding(root.paddingLeft, insetHorizontal, root.paddingRight, insetVertical)
      // Returns the insets unchanged so they keep propagating.
      insets
    }

    requireView().findViewById<ImageView>(R.id.closeImageView).setOnClickListener {
      onCloseClick()
    }

    requireView().findViewById<MaterialButton>(R.id.superButton).setOnClickListener {
      onNextClick()
    }
  }

  /**
   * Delegates to dismiss.
   */
  override fun dismissDialog() {
    dismiss()
  }

  private fun onNextClick() {
    // Sent before dismiss while the view still exists, since the title is read from the button's
    // current text.
    viewModel.handleEvent(
      SoonCreateCardViewModel.ScreenEvent.NextClick(
        title = requireView().findViewById<MaterialButton>(R.id.superButton).text.toString()
      )
    )
    dismiss()
  }

  private fun onCloseClick() {
    viewModel.handleEvent(SoonCreateCardViewModel.ScreenEvent.DismissEvent)
    dismiss()
  }
}
