/*
 * Runs the SMS code entry screen by wiring the pin view and the back and resend buttons to the
 * view model, and mirroring the view model's LiveData into the layout. An entered code goes from
 * the pin view through pinListener into onCodeChanged. Phone state changes are forwarded to an
 * owner that onAttach looks up. owner is lateinit and read only inside an observer, so it relies
 * on onAttach running before onViewCreated. onStart and onStop switch the activity's soft input
 * mode to resize while the screen is started and back to pan afterwards.
 */
package auth

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.entersms.EnterSmsCodeViewModel
import app.viewmodel.InjectingViewModelFactory
import app.mapping.ServiceMapper.ServiceActions
import app.di2.component
import auth.phone.PhoneRequestLimitFragment
import com.google.android.gms.safetynet.SafetyNet
import core.base.BaseFragment
import javax.inject.Inject
import keyboard.setSoftInputPan
import keyboard.setSoftInputResize
import kotlinx.android.synthetic.main.auth_fragment_enter_sms_code.*
import ru.sysavik.client.core_ui.view.PinView
import ru.sysavik.express.android.R
import timber.log.Timber

class SmsCodeFragment : BaseFragment<EnterSmsCodeViewModel>(
    EnterSmsCodeViewModel::class,
    R.layout.auth_fragment_enter_sms_code
) {
    /**
     * Set once in onAttach; any read before that throws.
     */
    private lateinit var owner: ServiceActions

    @field:Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    override fun createViewModelFactory() = abstractViewModelFactory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        component(this).registerCatalog(this)
        // The owner is the target fragment, else the nearest parent fragment, else the activity
        owner = targetFragment as? ServiceActions ?: run {
            // Example: if this fragment sits in parent A, which sits in B implementing
            // ServiceActions, the loop moves from this to A (no match) to B and stops with B. The
            // fragment itself is never tested. If no ancestor matches, the activity is tried, and
            // a miss there throws below.
            var fragment: Fragment = this
            var found: ServiceActions? = null
            while (true) {
                if (fragment.parentFragment == null) {
                    found = activity as? ServiceActions
                    break
                }
                fragment = fragment.requireParentFragment()
                if (fragment is ServiceActions) {
                    found = fragment
                    break
                }
            }
            found
                ?: throw IllegalStateException("Nor targetFragment, neither parentFragment (or activity) implements listener " + ServiceActions::class.java)
        }
    }

    override fun onStart() {
        super.onStart()
        setSoftInputResize(requireActivity())
    }

    override fun onStop() {
        setSoftInputPan(requireActivity())
        super.onStop()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        backImageView.setOnClickListener { requireActivity().onBackPressed() }

        pinView.setPinEnterListener(pinListener)
        pinView.resetFocus()

        sendAgainButton.setOnClickListener { viewModel.onResendClicked() }

        // The loading flag animates the error text. When true, alpha fades from 0 to 1 over 200 ms
        // and the listener's 1.0 target leaves the view VISIBLE. When false, it fades from 1 to 0
        // over 400 ms and the view ends GONE. pinView's error state follows the same flag.
        viewModel.loading.observe(viewLifecycleOwner) { isVisible ->
            pinView.isVisibleErrorAnimated = isVisible
            ObjectAnimator.ofFloat(
                errorTextView,
                View.ALPHA,
                if (isVisible) 0.0f else 1.0f,
                if (isVisible) 1.0f else 0.0f
            ).apply {
                addListener(
                    ErrorTextAnimatorListener(
                        this@SmsCodeFragment,
                        if (isVisible) 1.0f else 0.0f
                    )
                )
                duration = if (isVisible) 200L else 400L
                start()
            }
        }

        viewModel.phoneLiveData.observe(viewLifecycleOwner) { phone ->
            phoneSentTextView.text = getString(R.string.auth_enter_sms_code_description, phone)
        }

        // The two buttons are shown as opposites: true shows the countdown button and hides
        // send-again, and false does the reverse.
        viewModel.canResend.observe(viewLifecycleOwner) { isVisible ->
            leftSecondsButton.visibility = if (isVisible) View.VISIBLE else View.GONE
            sendAgainButton.visibility = if (isVisible) View.GONE else View.VISIBLE
        }

        // p.second decides whether any text appears and p.first is formatted into it: (30, true)
        // fills the left-seconds string with 30, while (30, false) blanks the label.
        viewModel.timerState.observe(viewLifecycleOwner) { p ->
            leftSecondsButton.text =
                if ((p.second)) getString(
                    R.string.auth_enter_sms_code_left_seconds,
                    p.first
                ) else ""
        }

        viewModel.phoneState
            .observe(viewLifecycleOwner) {
                owner.onQueryChanged(it)
            }

        // While in progress both labels are blanked and the spinner shows; afterwards only the
        // send-again label is restored, and the countdown label is left for timerState to refill.
        viewModel.inProgress.observe(viewLifecycleOwner) { isVisible ->
            if (isVisible) {
                leftSecondsButton.text = ""
                sendAgainButton.text = ""
            } else {
                sendAgainButton.text = getString(R.string.auth_enter_sms_code_send_again)
            }
            progress.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        viewModel.codeCleared
            .observe(
                viewLifecycleOwner
            ) {
                // The listener is detached while the pins are cleared and attached again before
                // focus is reset for a new entry.
                pinView.clearListener()
                pinView.clearPins()
                pinView.setPinEnterListener(pinListener)
                pinView.resetFocus()
            }

        viewModel.mutableEvent.observe(viewLifecycleOwner) {
            val dialog = PhoneRequestLimitFragment.Factory.newInstance(it)
            val manager = childFragmentManager
            val transaction = manager.beginTransaction()
            // Any warning already shown under this tag is removed in the same transaction that
            // shows the new dialog, so at most one copy stays up.
            val fragment = manager.findFragmentByTag("phone_request_limit_warning")
            if (fragment != null) {
                transaction.remove(fragment)
            }
            dialog.show(transaction, "phone_request_limit_warning")
        }

        // The emitted value goes to SafetyNet's reCAPTCHA check. On success, the token goes to
        // onCaptchaConfirmed, or an empty string if the result or token is null. On failure, the
        // exception is logged and posted to errorEvents.
        viewModel.captchaUrl.observe(viewLifecycleOwner) { url ->
            SafetyNet.getClient(requireContext())
                .verifyWithRecaptcha(url)
                .addOnSuccessListener { captcha ->
                    viewModel.onCaptchaConfirmed(captcha?.tokenResult.orEmpty())
                }.addOnFailureListener { exception ->
                    Timber.e(exception)
                    viewModel.errorEvents.value = exception
                }
        }
    }

    /**
     * Built with the fragment, but it reads viewModel only when a pin is entered.
     */
    private val pinListener = object : PinView.PinEnteredListener {

        override fun onPinEntered(str: String) {
            viewModel.onCodeChanged(str)
        }
    }
}
