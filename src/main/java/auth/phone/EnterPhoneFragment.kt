/*
 * Shows a phone entry screen with a masked input field, a next button, a close button and an
 * agreement text holding one clickable link. Typing passes through the mask watcher and
 * PhoneTextWatcher to the view model. The view model's LiveData streams then drive the button
 * state, the field's error look, a reCAPTCHA check and a limit dialog. Results that leave this
 * screen go to the ServiceActions owner found in onAttach, so onAttach must finish before any
 * observer or the link fires. Views are looked up through findCachedView, whose cache is valid
 * only between view creation and onDestroyView.
 */
package auth.phone

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.viewmodel.InjectingViewModelFactory
import app.mapping.ServiceMapper.ServiceActions
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.di2.component
import keyboard.hideKeyboard
import core.base.BaseFragment
import javax.inject.Inject
import keyboard.setSoftInputPan
import keyboard.setSoftInputResize
import brivevia.EnterPhoneViewModel
import ru.sysavik.client.core_ui.view.LoadingButton
import ru.sysavik.client.entity.phone.BriveViaInfo
import ru.sysavik.express.android.R
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.slots.Slot
import ru.tinkoff.decoro.watchers.MaskFormatWatcher
import ui.util.ClickableLinkSpan

class EnterPhoneFragment : BaseFragment<EnterPhoneViewModel>(
    EnterPhoneViewModel::class,
    R.layout.auth_fragment_enter_phone
) {
    /**
     * Maps view ids to views already found in the current view hierarchy; it is cleared in
     * onDestroyView so that a view from an earlier hierarchy is never returned.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Set once in onAttach; reading it earlier throws UninitializedPropertyAccessException, so
     * only callbacks registered in onViewCreated touch it.
     */
    private lateinit var owner: ServiceActions

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the cached views here makes the next view creation look them up again in the
        // new hierarchy.
        viewCache.clear()
    }

    override fun onStart() {
        super.onStart()
        // Resize mode holds only while the fragment is started; onStop switches the activity back
        // to pan mode.
        setSoftInputResize(requireActivity())
    }

    override fun onStop() {
        // Pan mode is restored before super.onStop, mirroring onStart, which sets resize after
        // super.onStart.
        setSoftInputPan(requireActivity())
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If nextButton is absent, findCachedView returns null and this cast throws.
        val nextButton: LoadingButton = findCachedView(R.id.nextButton) as LoadingButton
        nextButton.setOnClickListener {
            onNextClicked()
        }
        findCachedView(R.id.closeImageView)!!.setOnClickListener { _: View? ->
            onCloseClicked()
        }
        val phoneEditText: TextInputEditText =
            findCachedView(R.id.phoneEditText) as TextInputEditText
        // Each '_' becomes one digit slot, so the 18-character pattern takes exactly ten digits
        // after the fixed "+7 (" and the separators.
        val pattern = "+7 (___) ___-__-__"
        if (pattern.isEmpty()) {
            throw IllegalArgumentException("String representation of the mask's slots is empty")
        }
        // '_' is a digit slot, every other character is a fixed slot
        val slots = arrayOfNulls<Slot>(pattern.length)
        for (i in pattern.indices) {
            val c = pattern[i]
            slots[i] = if (c == '_') PredefinedSlots.digit() else PredefinedSlots.hardcodedSlot(c)
        }
        // createTerminated builds a mask that does not grow past its last slot, so input stops
        // after the tenth digit.
        MaskFormatWatcher(MaskImpl.createTerminated(slots)).installOn(phoneEditText)

        // This is set before PhoneTextWatcher is added, so the initial text reaches the mask
        // watcher but not the view model's onPhoneChanged.
        phoneEditText.setText(" ")
        phoneEditText.addTextChangedListener(PhoneTextWatcher(phoneEditText, this))
        val text = getString(R.string.auth_enter_phone_number_user_agreement)
        val link = getString(R.string.auth_enter_phone_number_user_agreement_link)
        val spannableString = SpannableString(text)
        // The link string must occur inside the agreement text; otherwise indexOf gives -1 and
        // setSpan throws.
        val linkStartIndex = text.indexOf(link)
        val linkEndIndex = linkStartIndex + link.length
        // Only the link substring gets the span, and tapping it calls owner.onDismiss; the
        // LinkMovementMethod set below is what routes taps to the span.
        spannableString.setSpan(
            ClickableLinkSpan { owner.onDismiss() },
            linkStartIndex,
            linkEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val userAgreementTextView =
            findCachedView(R.id.userAgreementTextView) as TextView
        userAgreementTextView.setLinkTextColor(
            ContextCompat.getColor(requireContext(), R.color.black_100)
        )
        userAgreementTextView.movementMethod = LinkMovementMethod.getInstance()
        userAgreementTextView.text = spannableString
        // A transparent highlight means a tap on the link leaves no colored background behind.
        userAgreementTextView.highlightColor = Color.TRANSPARENT
        val loadingButton: LoadingButton =
            findCachedView(R.id.nextButton) as LoadingButton
        // Starts the button in the same state that the isLoading observer sets for false.
        loadingButton.applyState(null, false)
        val enterPhoneNumberLayout =
            findCachedView(R.id.enterPhoneNumberLayout) as ConstraintLayout
        enterPhoneNumberLayout.setOnClickListener { _: View? ->
            requireActivity().hideKeyboard(null)
        }
        // Each phoneError value is handed unchanged to the owner's onSelected.
        viewModel.phoneError
            .observe(viewLifecycleOwner) { onSelected ->
                owner.onSelected(
                    onSelected
                )
            }
        // A true value updates the button through applyState and clears the field's error look; a
        // false value only updates the button and leaves any shown error in place.
        viewModel.isLoading
            .observe(viewLifecycleOwner) { validPhone ->
                val nLoadingButton =
                    findCachedView(R.id.nextButton) as LoadingButton
                nLoadingButton.applyState(null, validPhone)
                if (validPhone) {
                    updatePhoneFieldState(!validPhone)
                }
            }
        // isButtonEnabled drives the error look directly: true turns the error on and false turns
        // it off.
        viewModel.isButtonEnabled.observe(viewLifecycleOwner) { error ->
            updatePhoneFieldState(error)
        }
        // captchaState toggles the button's loading indicator.
        viewModel.captchaState.observe(viewLifecycleOwner) { loading ->
            val nLoadingButton =
                findCachedView(R.id.nextButton) as LoadingButton
            nLoadingButton.isLoading = loading
        }
        viewModel.captchaRequired
            .observe(viewLifecycleOwner) { briveViaInfo: BriveViaInfo ->
                val fragment: PhoneRequestLimitFragment =
                    PhoneRequestLimitFragment.newInstance(
                        briveViaInfo
                    )
                // Any dialog still shown under the same tag is removed in the same transaction
                // that shows the new one, so only one limit dialog stays in the child fragment
                // manager; show commits that transaction.
                val fragmentManager = childFragmentManager
                val ft = fragmentManager.beginTransaction()
                val prev = fragmentManager.findFragmentByTag(PhoneRequestLimitFragment.FRAGMENT_TAG)
                if (prev != null) {
                    ft.remove(prev)
                }
                fragment.show(ft, PhoneRequestLimitFragment.FRAGMENT_TAG)
            }
        viewModel.limitWarning.observe(viewLifecycleOwner) { phone ->
            val client = SafetyNet.getClient(requireContext())
            // The emitted string is passed to verifyWithRecaptcha as its site key; on success the
            // token goes to onCaptchaConfirmed, or an empty string when the result is null.
            val task = client.verifyWithRecaptcha(phone)
            task.addOnSuccessListener { result ->
                viewModel.onCaptchaConfirmed(result?.tokenResult ?: "")
            }
            // A failed task goes to the view model's errors, which show the network error.
            task.addOnFailureListener { viewModel.errorEvents.value = it }
        }
    }

    /**
     * Finds the ServiceActions owner. The target fragment is checked first, then each ancestor
     * fragment from the nearest upward, skipping this fragment itself, and finally the activity
     * once the top fragment is reached. Example: with no target, a parent that does not implement
     * ServiceActions and a grandparent that does, the loop steps up two levels and stops at the
     * grandparent. If nothing implements it, attaching throws IllegalStateException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        component(this).registerNavigation(this)
        var owner = targetFragment as? ServiceActions
        if (owner == null) {
            var parent: Fragment = this
            while (true) {
                // A fragment with no parent ends the chain, so the activity is the last candidate
                // and may itself be null here.
                if (parent.parentFragment == null) {
                    owner = activity as? ServiceActions
                    break
                }
                parent = parent.requireParentFragment()
                if (parent is ServiceActions) {
                    owner = parent
                    break
                }
            }
            if (owner == null) {
                throw IllegalStateException("Nor targetFragment, neither parentFragment (or activity) implements listener " + ServiceActions::class.java)
            }
        }
        this.owner = owner
    }

    override fun createViewModelFactory(): InjectingViewModelFactory {
        return abstractViewModelFactory
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The theme is set on the fragment's context before super.onCreateView inflates the
        // layout.
        requireContext().setTheme(R.style.FragmentKeyBoardFriendlyTheme)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun onNextClicked() {
        // The next button only notifies the view model, because the phone text has already reached
        // it through PhoneTextWatcher.
        viewModel.onResendClicked()
    }

    private fun onCloseClicked() {
        // Hides the keyboard, then hands the close to the activity's back handling.
        requireActivity().hideKeyboard(null)
        requireActivity().onBackPressed()
    }

    /**
     * With true, the layout's error is enabled, the text turns orange and the error string is
     * shown; with false, the error is disabled, the text is black_100 and the message is cleared.
     */
    private fun updatePhoneFieldState(isError: Boolean) {
        val enabledColor = ContextCompat.getColor(requireContext(), R.color.black_100)
        val errorColor = ContextCompat.getColor(requireContext(), R.color.orange)
        val phoneTextInputLayout =
            findCachedView(R.id.phoneTextInputLayout) as TextInputLayout
        phoneTextInputLayout.isErrorEnabled = isError
        val phoneEditText = findCachedView(R.id.phoneEditText) as TextInputEditText
        phoneEditText.setTextColor(if (isError) errorColor else enabledColor)
        val nPhoneTextInputLayout =
            findCachedView(R.id.phoneTextInputLayout) as TextInputLayout
        nPhoneTextInputLayout.error =
            if (isError) getString(R.string.auth_enter_phone_number_error) else null
    }

    /**
     * Returns the cached view for viewId, or looks it up in the current root view and caches it.
     * Returns null before the view exists, after it is destroyed, or when the id is absent. Nulls
     * are not cached, so a later call retries the lookup.
     */
    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            val mainView = this.view
            if (mainView != null) {
                view = mainView.findViewById(viewId)
                if (view != null) {
                    viewCache[viewId] = view
                }
            }
        }
        return view
    }
}
