/*
 * Welcome screen whose button asks the view model to retry and which reports confirmation to a
 * FeatureListener. onAttach first injects the view model factory through WelcomeComponent, then
 * finds featureOwner. Once the view exists, every emission of the view model's feature event calls
 * featureOwner.onFeatureConfirmed.
 */
package ui.welcome

import android.content.Context
import android.os.Bundle
import android.view.View
import core.base.BaseFragment
import com.google.android.material.button.MaterialButton
import feature.FeatureApi
import javax.inject.Inject
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.express.android.R
import app.viewmodel.InjectingViewModelFactory
import welcomedi.WelcomeComponent
import app.viewmodels.insets.InsetsViewModel

class WelcomeFragment : BaseFragment<InsetsViewModel>(
  InsetsViewModel::class,
  R.layout.welcome_fragment_welcome
) {

  @Inject
  lateinit var abstractViewModelFactory: InjectingViewModelFactory

  /**
   * Assigned in onAttach; the feature event observer relies on it.
   */
  private lateinit var featureOwner: FeatureApi.FeatureListener

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // requireView returns the same view passed in, as onViewCreated runs after the view is set.
    requireView().findViewById<MaterialButton>(R.id.toPurchasesButton)
      .setOnClickListener { onRetry() }

    // Fires on each event emitted while the view lifecycle is active.
    viewModel.getFeatureEvent().observe(viewLifecycleOwner) {
      featureOwner.onFeatureConfirmed()
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The cast throws ClassCastException if the application does not implement AppProviderHolder.
    WelcomeComponent
      .create((requireActivity().application as AppProviderHolder).appComponent)
      .inject(this)

    // Target fragment first, then the chain of parent fragments, then the activity
    featureOwner = targetFragment as? FeatureApi.FeatureListener
      ?: generateSequence(parentFragment) { it.parentFragment }.filterIsInstance<FeatureApi.FeatureListener>().firstOrNull()
        ?: activity as? FeatureApi.FeatureListener
        ?: error("Nor targetFragment, neither parentFragment (or activity) implements listener ${FeatureApi.FeatureListener::class.java}")
  }

  /**
   * Returns the field injected in onAttach; reading it before injection throws
   * UninitializedPropertyAccessException.
   */
  override fun createViewModelFactory(): InjectingViewModelFactory {
    return abstractViewModelFactory
  }

  private fun onRetry() {
    viewModel.retry()
  }
}
