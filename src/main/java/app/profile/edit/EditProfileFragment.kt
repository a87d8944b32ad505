/*
 * Shows a dialog for editing the user's name, email and loyalty card. Each input is wired to
 * EditProfileViewModel, and the view model's LiveData is rendered back into the views. onAttach
 * finds the completion listener and injects the factory that createViewModelFactory hands to the
 * base class. onViewCreated sets up the toolbar, builds the logout confirmation, configures the
 * inputs and only then subscribes to the view model, so every observer finds its views and the
 * dialog ready. User actions go out as view model calls, and state comes back through observers,
 * including focus requests keyed by InputField view ids.
 */
package app.profile.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.checkout.EmailValidator
import app.checkout.NameValidator
import app.dialog3.SwitchableDialogFragment
import app.datemask.DateInputFilter
import app.ui.listeners.CardNumberWatcher
import app.ui.listeners.RegexTextWatcher
import app.viewmodel.InjectingViewModelFactory
import app.viewmodel.owner.EditProfileViewModel
import keyboard.setSoftInputPan
import keyboard.setSoftInputResize
import content.ContentStateViews
import injection.ProfileInjector
import dialogutil.showSafely
import javax.inject.Inject
import kotlinx.android.synthetic.main.profile_fragment_edit_profile.*
import ru.sysavik.client.core_ui.view.InputTextLayoutView
import ru.sysavik.express.android.R
import kotlin.LazyThreadSafetyMode

class EditProfileFragment :
    SwitchableDialogFragment<EditProfileViewModel>(
        EditProfileViewModel::class,
        R.layout.profile_fragment_edit_profile,
        1
    ) {

    /**
     * Filled by injection in onAttach and read by createViewModelFactory; because it is lateinit,
     * reading it before attach throws.
     */
    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory
    /**
     * Built in provideAlertDialog; the pendingNavigation observer shows it, so provideAlertDialog
     * must run before initViewModel.
     */
    private lateinit var logoutAlertDialog: AlertDialog
    /**
     * Set in onAttach, which throws IllegalStateException if no listener is found, so the logout
     * observer always has an owner to notify.
     */
    private lateinit var owner: EditProfileListener
    /**
     * Switches between the name, email and done views and the progress layout as loadingState
     * changes. Views are bound in onViewCreated and cleared in onDestroyView, so no destroyed
     * views are held.
     */
    private val progressController: ContentStateViews by lazy(LazyThreadSafetyMode.NONE) {
        ContentStateViews(
            contentViewIds = listOf(
                R.id.nameInputTextLayoutView,
                R.id.emailInputTextLayoutView,
                R.id.doneButton
            ),
            progressViewIds = listOf(R.id.progressLinearLayout)
        )
    }

    interface EditProfileListener {
        /**
         * Called after a logout has finished and the dialog has been dismissed.
         */
        fun onCompleted()
    }

    override fun createViewModelFactory(): InjectingViewModelFactory {
        return abstractViewModelFactory
    }

    override fun getTheme(): Int = R.style.DialogFragmentKeyBoardFriendlyTheme

    override fun onAttach(context: Context) {
        super.onAttach(context)
        owner = tryGetListener() ?: throw IllegalStateException(
            "Nor targetFragment, neither parentFragment (or activity) implements listener ${EditProfileListener::class.java}"
        )
        // Injection runs only after a listener has been found, so a missing listener fails before
        // any component is built.
        ProfileInjector.component(this).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressController.bindViews(view)
        requireView().apply {
            // The navigation icon saves, just like the done button, instead of simply closing.
            toolbar.setNavigationOnClickListener { viewModel.onDoneClick() }
            toolbar.setOnMenuItemClickListener {
                viewModel.onLogoutClick()
                true
            }
            // Only the first menu item gets the icon; firstOrNull skips an empty menu.
            toolbar.menu.children.firstOrNull()?.setIcon(R.drawable.ic_logout_manual_release)
            // Nothing in this class shows the field again, though its text, watcher and error
            // state are still kept up to date.
            loyaltyCardInputTextLayoutView.visibility = View.GONE
            toolBarTitleTextView.setText(R.string.profile_edit_profile_personal_data)
        }
        provideAlertDialog()
        initViews()
        initViewModel()
    }

    override fun onStart() {
        super.onStart()
        // Resize lets the keyboard shrink the dialog while it is visible; onStop switches back to
        // pan before calling super.
        setSoftInputResize(requireActivity())
    }

    override fun onStop() {
        setSoftInputPan(requireActivity())
        super.onStop()
    }

    override fun onDestroyView() {
        progressController.clearViews()
        super.onDestroyView()
    }

    // Looks for the listener in the target fragment, then up the parent chain, then in the activity.
    private fun tryGetListener(): EditProfileListener? =
        targetFragment as? EditProfileListener
            ?: generateSequence(parentFragment) { it.parentFragment }
                .firstNotNullOfOrNull { it as? EditProfileListener }
            ?: (activity as? EditProfileListener)

    private fun provideAlertDialog() {
        // The theme wrapper applies the logout style; the empty negative handler just closes the
        // dialog.
        AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogLogout)).run {
            setMessage(getString(R.string.profile_edit_profile_dialog_message))
            setPositiveButton(R.string.profile_edit_profile_dialog_yes) { _, _ ->
                viewModel.logout()
            }
            setNegativeButton(R.string.profile_edit_profile_dialog_cancel) { _, _ -> }
            logoutAlertDialog = create()
        }
    }

    private fun initViews() {
        // One length filter, read from resources, is shared by the name and email fields.
        val maxLength = InputFilter.LengthFilter(resources.getInteger(R.integer.profile_name_max_length))
        nameInputTextLayoutView.run {
            setInputFilters(arrayOf(maxLength))
            setValueTextWatcher(RegexTextWatcher(NameValidator.NAME_CHARS))
            addTextChangeListener(viewModel::onNameChanged)
        }

        emailInputTextLayoutView.run {
            setInputFilters(arrayOf(DateInputFilter(), maxLength))
            setValueTextWatcher(RegexTextWatcher(EmailValidator.ALLOWED_EMAIL_CHARS))
            addTextChangeListener(viewModel::onEmailChanged)
        }

        loyaltyCardInputTextLayoutView.run {
            setValueTextWatcher(CardNumberWatcher())
            addTextChangeListener(viewModel::onLoyaltyCardChanged)
            // Any focus change of this field triggers email validation; the callback always
            // returns false.
            setFocusCallback { _ ->
                viewModel.validateEmail()
                return@setFocusCallback false
            }
        }

        // The button stays disabled until saveEnabled emits true.
        doneButton.applyState(text = null, enabled = false)
        doneButton.setOnClickListener { viewModel.onDoneClick() }
    }

    private fun initViewModel() {
        viewModel.loadingState.observe(viewLifecycleOwner) {
            progressController.state = it
            // The rows are recomputed from text set by the profileState observer; blank text hides
            // a row.
            birthdayContainerLinearLayout.isVisible = !birthdayTextView.text.isBlank()
            loyaltyCardContainerLinearLayout.isVisible = !loyaltyCardTextView.text.isBlank()
        }

        viewModel.profileState.observe(viewLifecycleOwner) { profile ->
            nameInputTextLayoutView.setInputText(profile.name)
            emailInputTextLayoutView.setInputText(profile.email)
            loyaltyCardInputTextLayoutView.setInputText(profile.loyaltyCard.orEmpty())
            // The card is editable only while loyaltyId is null or empty.
            loyaltyCardInputTextLayoutView.setEditEnabled(profile.loyaltyId.isNullOrEmpty())

            // Card number is shown in groups of four characters
            loyaltyCardTextView.text =
                profile.loyaltyCard.takeIf { profile.loyaltyId != null }?.replace("....".toRegex(), "$0 ") ?: ""
            birthdayTextView.text = profile.birthDay.orEmpty()
        }

        viewModel.emailInvalid.observe(viewLifecycleOwner) { isVisible ->
            loyaltyCardInputTextLayoutView.run {
                setErrorVisible(isVisible)
                setErrorTextRes(R.string.profile_edit_profile_loyalty_card_number_validation)
            }
        }

        viewModel.emailAlreadyExistsLive.observe(viewLifecycleOwner) {
            emailInputTextLayoutView.run {
                setErrorVisible(it)
                setErrorTextRes(R.string.profile_edit_profile_email_already_used)
            }
        }

        viewModel.saveEnabled.observe(viewLifecycleOwner) {
            doneButton.applyState(text = null, enabled = it)
        }

        // The pair is destructured into field and focus, and the field's id finds the view to
        // focus.
        viewModel.dialogState.observe(viewLifecycleOwner) { (field, focus) ->
            requireView().findViewById<InputTextLayoutView>(field.id).postFocusChange(focus)
        }

        viewModel.navigationEvents.observe(viewLifecycleOwner) {
            dismiss()
        }

        // Dismisses first, then tells the owner the flow is complete.
        viewModel.logoutEvents.observe(viewLifecycleOwner) {
            dismiss()
            owner.onCompleted()
        }

        viewModel.pendingNavigation.observe(viewLifecycleOwner) {
            // showSafely shows the logout confirmation; its positive button calls
            // viewModel.logout.
            logoutAlertDialog.showSafely()
        }

        // Each message is sent as a local in-process broadcast, with subscribeToTopic set to false
        // and the message as the topic.
        viewModel.toastMessage.observe(viewLifecycleOwner) { message ->
            val intent = Intent("ru.sysavik.client.action.SubscribeToTopic").apply {
                putExtra("subscribeToTopic", false)
                putExtra("subscribeTopic", message)
            }
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
        }

        viewModel.saveResultEvents.observe(viewLifecycleOwner) {
            // Shows the loading state on the done button while a save is in progress.
            doneButton.isLoading = it
        }
    }
}
