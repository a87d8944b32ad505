/*
 * Shows a loyalty profile's name, birthday and editable email, and sends the view's clicks, edits
 * and focus changes to SolneRelViewModel as calls and events. onAttach injects dependencies and
 * resolves the ServiceActions owner before onViewCreated wires the views. LiveData observers then
 * push profile data, button state, email errors and navigation back into the views or the owner.
 * Every observer is bound to viewLifecycleOwner, so updates stop when the view is destroyed.
 */
package solnerel

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.checkout.EmailValidator
import app.checkout.LoyaltyProfile
import app.datemask.DateInputFilter
import app.mapping.ServiceMapper.ServiceActions
import app.ui.listeners.RegexTextWatcher
import app.ui.listeners.throttleClickListener
import app.viewmodel.InjectingViewModelFactory
import core.base.BaseFragment
import app.di2.component
import javax.inject.Inject
import kotlinx.android.synthetic.main.auth_fragment_preload_user_data.*
import calderia.SolneRelViewModel
import ru.sysavik.express.android.R
import textlinks.setLinkText

class SolneRelFragment : BaseFragment<SolneRelViewModel>(
  SolneRelViewModel::class,
  R.layout.auth_fragment_preload_user_data
) {

  @Inject
  lateinit var abstractViewModelFactory: InjectingViewModelFactory

  override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

  /**
   * Assigned only in onAttach, so reading it before attach throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var owner: ServiceActions

  override fun onViewCreated(view: View, bundle: Bundle?) {
    super.onViewCreated(view, bundle)

    loyaltyAgreementTextView.setLinkText(R.string.profile_loyalty_agreement, ::openLoyaltyAgreement)

    // Taps closer than 500 ms are dropped; each accepted tap first reports a Click event carrying
    // the button's current label, then calls onContinueClick.
    continueButton.throttleClickListener(viewLifecycleOwner, (500L)) {
      viewModel.apply {
        onEvent(
          SolneRelViewModel.ViewEvent.ClickEvent.Click(
            continueButton.text
          )
        )
        onContinueClick()
      }
    }

    // The length cap comes from the profile name resource, not an email-specific one, and runs
    // after DateInputFilter in array order.
    val emailFilter = InputFilter.LengthFilter(resources.getInteger(R.integer.profile_name_max_length))

    emailInputTextLayoutView.apply {
      enableBackground()
      setInputFilters(arrayOf(DateInputFilter(), emailFilter))
      setValueTextWatcher(RegexTextWatcher(EmailValidator.ALLOWED_EMAIL_CHARS))
      addTextChangeListener {
        viewModel.onEmailChanged(it)
      }
      // The focus flag is ignored, so every focus change, gain or loss, refreshes the email error
      // and then calls onEmailFocusLost; the callback returns true.
      setFocusChangeCallback { _: Boolean ->
        viewModel.updateEmailError()
        viewModel.onEmailFocusLost()
        true
      }
    }

    viewModel.profileLive.observe(viewLifecycleOwner, Observer { profile: LoyaltyProfile ->
      nameTextView.text = profile.name
      birthdayTextView.text = profile.birthDay
      // A null email is shown as an empty field.
      emailInputTextLayoutView.setInputText(profile.email.orEmpty())
    })

    // Every true emission also sends RetryEvent before the button is enabled.
    viewModel.continueEnabledLive.observe(viewLifecycleOwner, Observer { isEnabled ->
      if (isEnabled) {
        viewModel.onEvent(SolneRelViewModel.ViewEvent.ClickEvent.RetryEvent)
      }
      continueButton.applyState(
        null, isEnabled,
      )
    })

    viewModel.navigationEventLive.observe(viewLifecycleOwner, Observer { _: Unit? ->
      owner.onClear()
    })

    // The already-used message is set on every emission; only its visibility follows isError.
    viewModel.emailAlreadyExistsLive.observe(viewLifecycleOwner, Observer { isError ->
      if (isError) {
        viewModel.onEvent(SolneRelViewModel.ViewEvent.CloseEvent)
      }
      emailInputTextLayoutView.apply {
        setErrorVisible(
          isError
        )
        setErrorTextRes(
          R.string.auth_enter_profile_email_validation_already_used
        )
      }
    })
  }

  override fun onStart() {
    super.onStart()
    // Runs each time the fragment starts, so CancelEvent is sent again after returning from the
    // background.
    viewModel.onEvent(SolneRelViewModel.ViewEvent.CancelEvent)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    component(this).registerCart(this)

    // Lookup order is targetFragment, then the nearest ancestor fragment implementing
    // ServiceActions, then the activity; if none matches, an IllegalStateException is thrown.
    var managerCandidate: ServiceActions? = targetFragment as? ServiceActions

    if (managerCandidate == null) {
      var candidateFragment: Fragment = this

      // Walk up the parent fragments; the activity is checked once the top is reached
      while (true) {
        if (candidateFragment.parentFragment == null) {
          if (ServiceActions::class.java.isInstance(activity)) managerCandidate = activity as ServiceActions
          break
        }
        candidateFragment = candidateFragment.requireParentFragment()
        if (ServiceActions::class.java.isInstance(candidateFragment)) {
          managerCandidate = candidateFragment as ServiceActions
          break
        }
      }

      if (managerCandidate == null) throw IllegalStateException("Nor targetFragment, neither parentFragment (or activity) implements listener " + ServiceActions::class.java)
    }

    owner = managerCandidate
  }

  private fun openLoyaltyAgreement() {
    // The agreement link's tap is delegated to the owner rather than handled here.
    owner.onRetry()
  }
}
