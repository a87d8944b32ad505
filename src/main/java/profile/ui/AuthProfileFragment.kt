/*
 * Runs a profile entry form with name, email and birthday fields, passing each edit and focus
 * change to EnterProfileViewModel and showing the view model's LiveData on the views. onAttach
 * must run first: it injects the view model factory that createViewModelFactory returns and
 * resolves owner, the ServiceActions that closeEvent and the loyalty agreement link call.
 * onViewCreated then wires the inputs and observers against viewLifecycleOwner, and onStart
 * reports the screen as opened.
 */
package profile.ui

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.checkout.EmailValidator
import app.checkout.NameValidator
import app.di2.component
import app.datemask.DateInputFilter
import app.flow.di.EnterProfileViewModel
import app.mapping.ServiceMapper.ServiceActions
import app.ui.listeners.RegexTextWatcher
import app.viewmodel.InjectingViewModelFactory
import core.base.BaseFragment
import javax.inject.Inject
import keyboard.setSoftInputPan
import kotlinx.android.synthetic.main.auth_fragment_enter_profile.*
import ru.sysavik.client.core_ui.view.InputTextLayoutView
import ru.sysavik.express.android.R
import textlinks.setLinkText
import ui.backpress.addBackPressCallback

class AuthProfileFragment : BaseFragment<EnterProfileViewModel>(
        EnterProfileViewModel::class,
        R.layout.auth_fragment_enter_profile
) {

    companion object {
        const val UNSET_CODE: Int = 0
    }

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    override fun onStart() {
        super.onStart()
        viewModel.onScreenOpened()
    }

    override fun onStop() {
        setSoftInputPan(requireActivity())
        super.onStop()
    }

    /**
     * Assigned in onAttach; because it is lateinit, reading it before then throws.
     */
    private lateinit var owner: ServiceActions

    // ставит курсор в конец введённой даты рождения
    private fun InputTextLayoutView.updateNameCounter(fragment: AuthProfileFragment) {
        setCursorPosition(fragment.viewModel.birthday.length)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //кнока продолжить
        continueButton.setOnClickListener {
            viewModel.onContinueClick(continueButton.text)
        }

        // One LengthFilter instance, sized from a resource, is shared by the name and email
        // fields.
        val maxLength = InputFilter.LengthFilter(resources.getInteger(R.integer.profile_name_max_length))

        requireActivity()
            .onBackPressedDispatcher
            .addBackPressCallback(requireActivity(), viewLifecycleOwner) {
                viewModel.onBackPressed()
                true
            }

        loyaltyAgreementTextView.setLinkText(R.string.profile_loyalty_agreement) { openLoyaltyAgreement() }

        nameInputTextLayoutView.apply {
            // Only the name field is forced to a single line, and it is reached through its inner
            // valueEditText.
            findViewById<EditText>(R.id.valueEditText).isSingleLine = true
            enableBackground()
            setInputFilters(arrayOf(maxLength))
            setValueTextWatcher(RegexTextWatcher(NameValidator.NAME_CHARS))
                addTextChangeListener {
                viewModel.onNameChanged(it)
            }

            setFocusChangeCallback {
                viewModel.updateNameValid()
                false
            }
        }

        emailInputTextLayoutView.apply {
            enableBackground()
            setInputFilters(arrayOf(DateInputFilter(), maxLength))
            setValueTextWatcher(RegexTextWatcher(EmailValidator.ALLOWED_EMAIL_CHARS))
            addTextChangeListener {
                viewModel.onEmailChanged(it)
            }

            setFocusChangeCallback {
                viewModel.updateEmailValid()
                viewModel.onEmailInfoClick()
                true
            }
        }

        birthDayInputTextLayoutView.apply {
            // Tapping the value places the cursor at the length of viewModel.birthday.
            setValueClickListener { updateNameCounter(this@AuthProfileFragment) }
            enableBackground()

            setFocusCallback {
                if (it) {
                    post(CursorToEndRunnable(this, this@AuthProfileFragment))
                }
                true
            }

            addTextChangeListener {
                // Text longer than 10 characters is not passed on, so the view model keeps the
                // last value of at most 10 characters.
                if (it.length <= 10) {
                    viewModel.onBirthdayChanged(it)
                }
            }
        }.also { input ->
            InputTextLayoutView.applyDateMask(input)
        }

        viewModel.apply {
            continueEnabled.observe(viewLifecycleOwner, Observer {
                // Each time continue becomes enabled, an analytics event is sent with the button
                // text before the button state is applied.
                if (it) {
                    viewModel.onAnalyticsButtonClick(continueButton.text)
                }
                continueButton.applyState(null, it)
            })
            emailValid.observe(viewLifecycleOwner, Observer {
            })
            emailExists.observe(viewLifecycleOwner, Observer {
                // The error follows emailExists, and its text is set again on every emission.
                emailInputTextLayoutView.setErrorVisible(it)
                emailInputTextLayoutView.setErrorTextRes(R.string.auth_enter_profile_email_validation_already_used)
            })
            nameValid.observe(viewLifecycleOwner, Observer {
            })

            closeEvent.observe(viewLifecycleOwner, Observer {
                // A close event is handed to the owner resolved in onAttach.
                owner.onClear()
            })
            isLoading.observe(viewLifecycleOwner, Observer {
                continueButton.isLoading = it
            })

            navigateEvent.observe(viewLifecycleOwner, Observer {
                parentFragmentManager.popBackStack()
            })

            birthdayValid.observe(viewLifecycleOwner, Observer {
                // When the value is true the error shows and the hint under the field hides; when
                // it is false the reverse happens.
                birthDayInputTextLayoutView.setErrorVisible(it)
                birthDayInputTextLayoutView.setErrorTextRes(R.string.auth_enter_profile_no_adult)
                birthDayUnderHintTextView.visibility = if (it) View.GONE else View.VISIBLE
            })
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs before owner is resolved and before any use of abstractViewModelFactory.
        component(this)
                .registerCheckout(this)
        // Example: with no ServiceActions target, a fragment inside a parent that implements
        // ServiceActions gets that parent. If no ancestor implements it, the activity is used when
        // it does.
        owner = if (ServiceActions::class.java.isInstance(targetFragment)) {
            targetFragment as ServiceActions?
        } else {
            var part: ServiceActions? = null
            var fragment = this as Fragment
            while (true) {
                //ищем по родителям, котоый имплементит ServiceActions
                when {
                    // This branch is checked before the next one, so parentFragment!! there is
                    // never null.
                    fragment.parentFragment == null -> {
                        if(ServiceActions::class.java.isInstance(activity)) {
                            part = activity as ServiceActions
                        }
                        break
                    }
                    ServiceActions::class.java.isInstance(fragment.parentFragment!!)   -> {
                        part = fragment.parentFragment as ServiceActions
                        break
                    }
                    else -> fragment = fragment.requireParentFragment()
                }
            }
            // A null result falls through to error, which throws IllegalStateException during
            // attach.
            part
        } ?: error("Nor targetFragment, neither parentFragment (or activity) implements listener ${ServiceActions::class.java}")
    }

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    private fun openLoyaltyAgreement() {
        owner.onRetry()
    }
}
