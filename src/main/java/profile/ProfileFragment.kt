/*
 * Drives the profile screen: it wires the toolbar and rows of the profile layout to click
 * handlers, observes the view model's LiveData and flows, and opens editing, notification,
 * support, about, address and loyalty-card screens as dialog fragments. onAttach must run first,
 * because it finds the SnackbarHandler owner and injects the factory and APIs that later methods
 * use. Clicks go to the view model, which answers through the observed streams. Those streams open
 * dialogs that call back into the listener methods here, because this fragment is their target or
 * their parent. The owner is shared state: the profile collector marks it busy and onStop clears
 * that flag.
 */
package profile

import address.selector.contract.AddressSelectorComponent
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.observe
import app.api.AddressMapper
import app.host.MainScreenHost
import app.profile2.AboutAppFragment
import app.dispatch.CardNotCreatedFragment
import app.profile.edit.EditProfileFragment
import app.profile.edit.InputField
import app.profile.enterbirthday.EnterBirthdayDialog
import app.profile.soon.SoonCreateCardDialogFragment
import notificationsettings.NotificationSettingsFragment
import profile.findcard.FindCardDialog
import androidx.lifecycle.asLiveData
import app.service2.LoyaltyCardState
import app.service2.ProfileViewModel
import app.ui.listeners.throttleClickListener
import app.viewmodel.InjectingViewModelFactory
import core.base.BaseFragment
import injection.ProfileInjector
import javax.inject.Inject
import kotlinx.android.synthetic.main.profile_fragment_profile.*
import kotlinx.coroutines.flow.FlowCollector
import loyaltycard.LoyaltyCardDialogFragment
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import dialogutil.showSafely
import factories.OutOfDeliveryViewModel
import ru.sysavik.client.entity.Address
import fragments.FragmentUtils

/**
 * Фрагмент профиля.
 */
class ProfileFragment :
    BaseFragment<ProfileViewModel>(ProfileViewModel::class, R.layout.profile_fragment_profile),
    EditProfileFragment.EditProfileListener,
    AddressSelectorComponent.AddressSelectorListener,
    CardNotCreatedFragment.Listener,
    LoyaltyCardDialogFragment.LoyaltyCardListener,
    EnterBirthdayDialog.EnterBirthdayListener {

    /**
     * Filled by ProfileInjector in onAttach; createViewModelFactory returns it, so it can only be
     * used once onAttach has run.
     */
    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory
    /**
     * Supplies the address selector, the store screen and the out-of-delivery sheet opened from
     * this screen.
     */
    @Inject
    lateinit var addressSelectorFeatureApi: AddressSelectorComponent
    /**
     * Its uiController is shown as the support screen, read just before reset is called.
     */
    @Inject
    lateinit var profileFeatureApi: MainScreenHost

    /**
     * Set once in onAttach and read by onStop, onCompleted and the profile collector; reading it
     * before attach throws UninitializedPropertyAccessException.
     */
    private lateinit var owner: MainScreenHost.SnackbarHandler

    /**
     * Built on first use with requireContext, which throws if the fragment is detached; both
     * notification checks in onViewCreated share this one instance.
     */
    private val notificationManagerDelegate: Lazy<NotificationManagerCompat> = lazy {
        NotificationManagerCompat.from(requireContext())
    }

    override fun setProgressVisible(isVisible: Boolean) {
    }

    override fun updateShopServices(shopServices: List<ShopService>) {
    }

    override fun showShopServices(shopServices: List<ShopService>) {
    }

    fun onAddressSelected() {}

    override fun onStoriesClosed() {}

    /**
     * Closes the address selector found under the tag used by showAddressSelector in the child
     * fragment manager; nothing happens if it is absent or is not a DialogFragment.
     */
    override fun onSelriDex() {
        val fragment = childFragmentManager
            .findFragmentByTag(ADDRESS_SELECTOR_MANAGER_FRAGMENT_TAG)
        (fragment as? DialogFragment)?.dismiss()
    }

    /**
     * Chains the finished step into birthday entry, whose result comes back through
     * onBirthdayEntered.
     */
    override fun onFinished() {
        openEnterBirthdayDialog()
    }

    /**
     * A null birthday is passed on unchanged; the view model both stores it and registers loyalty.
     */
    override fun onBirthdayEntered(birthday: String?) {
        viewModel.updateBirthDayAndRegisterLoyalty(birthday)
    }

    override fun onClose() {}

    override fun onClose(address: Address?) {
        // The address tapped in the selector is outside every zone: the out-of-delivery sheet,
        // naming it, shows over the selector.
        addressSelectorFeatureApi.getOutOfDeliveryHandler()
            .apply { arguments = bundleOf(OutOfDeliveryViewModel.ADDRESS_ARG to address) }
            .show(childFragmentManager, OUT_OF_DELIVERY_TAG)
    }

    /**
     * Dismisses the snackbar owner found in onAttach, not this fragment.
     */
    override fun onCompleted() { owner.dismiss() }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Lookup order is the target fragment, then each ancestor from the nearest upward, then
        // the activity; the first that implements SnackbarHandler becomes the owner.
        var listener = targetFragment as? MainScreenHost.SnackbarHandler
        if (listener == null) {
            // Walk up the parent fragments; the activity is checked once the root is reached
            var fragment: Fragment = this
            // Ends at the first ancestor that implements the handler, or at the root, whose
            // parentFragment is null.
            while (true) {
                if (fragment.parentFragment == null) {
                    listener = activity as? MainScreenHost.SnackbarHandler
                    break
                }
                fragment = fragment.requireParentFragment()
                if (fragment is MainScreenHost.SnackbarHandler) {
                    listener = fragment
                    break
                }
            }
            // With no candidate at all, attaching fails at once instead of failing later when
            // owner is first read.
            if (listener == null) {
                throw IllegalStateException(
                    "Nor targetFragment, neither parentFragment (or activity) implements listener " +
                        MainScreenHost.SnackbarHandler::class.java.simpleName
                )
            }
        }
        owner = listener

        // Runs after owner is set; both must be done in onAttach before any view or view model
        // work.
        ProfileInjector.component(this).inject(this)
    }

    override fun onStop() {
        super.onStop()
        // Clears the busy flag that the profile collector sets, so the owner does not stay busy
        // once this screen stops.
        owner.setBusy(false)
    }

    override fun createViewModelFactory(): InjectingViewModelFactory {
        return abstractViewModelFactory
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first menu item gets the edit icon; menu taps are routed to openProfileMenu.
        with(toolbar) {
            setOnMenuItemClickListener(this@ProfileFragment::openProfileMenu)
            menu.children.firstOrNull()?.setIcon(R.drawable.ic_edit_profile_manual_release)
        }
        collapsingToolbar.setExpandedTitleMarginStart(
            resources.getDimension(R.dimen.expanded_title_margin).toInt()
        )
        notificationsLinearLayout.setOnClickListener { openNotificationsFragment() }
        // Taps go through throttleClickListener with 500 ms, tied to the view lifecycle. With
        // loyalty enabled, the store screen is added to the host fragment manager with a back
        // stack entry; otherwise the address selector opens as a child of this fragment.
        addressLinearLayout.throttleClickListener(viewLifecycleOwner, 500L) {
            viewModel.onAddressClick()
            if (viewModel.isLoyaltyEnabled()) {
                val fragment = addressSelectorFeatureApi.getStore()
                with(FragmentUtils.hostFragmentManager(this).beginTransaction()) {
                    add(fragment, ADDRESS_TYPE_SELECTOR_FRAGMENT_TAG)
                    addToBackStack(null)
                    commit()
                }
            } else {
                showAddressSelector(addressSelectorFeatureApi.getFragment())
            }
        }
        supportLinearLayout.setOnClickListener { openSupportFragment() }
        appLinearLayout.setOnClickListener { openAppFragment() }
        loyaltyCardLinearLayout.setOnClickListener { openEditProfileWithLoyaltyFocus() }
        // Tracking is called before the view model starts card release.
        continueButton.throttleClickListener(viewLifecycleOwner, 500L) {
            viewModel.trackAction()
            viewModel.onCardReleaseClick()
        }

        // True only when notifications are on and, from Android O, no channel has importance NONE;
        // before O only the app-wide switch counts. Example: notifications enabled on API 26 with
        // one muted channel gives false.
        viewModel.onDialogVisibilityChanged(
            notificationManagerDelegate.value.areNotificationsEnabled() &&
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || notificationManagerDelegate.value.notificationChannels.firstOrNull {
                it.importance == NotificationManager.IMPORTANCE_NONE } == null)
        )
        with(viewModel) {
            // The name becomes the collapsing title, and the subtitle shows the phone number
            // formatted by AddressMapper.
            profileView.observe(viewLifecycleOwner) {
                collapsingToolbar.title = it.name
                subtitleTextView.text =
                    AddressMapper.formatPhone(it.phoneNumber)
            }
            loyaltyCardStateView.observe(viewLifecycleOwner) { updateLoyaltyCard(it) }
            // Each event builds a new dialog; its positive button opens the system application
            // settings screen, and its negative button only closes it.
            registerEventView.observe(viewLifecycleOwner) {
                val builder = AlertDialog.Builder(ContextThemeWrapper(requireContext(), R.style.AlertDialog_AppCompat))
                builder.setTitle(R.string.profile_push_dialog_title)
                builder.setMessage(R.string.profile_push_dialog_description)
                builder.setPositiveButton(R.string.profile_push_dialog_positive) { _, _ ->
                    builder.context.startActivity(Intent(Settings.ACTION_APPLICATION_SETTINGS))
                }
                builder.setNegativeButton(R.string.profile_push_dialog_negative, null)
                val dialog = builder.create()
                dialog.showSafely()
            }
            // A null balance shows nothing; otherwise the balance goes to FindCardDialog under the
            // key loyalty_card_balance.
            findCardResultView.observe(viewLifecycleOwner) { balance ->
                balance?.let {
                    FindCardDialog().also { dialog ->
                        dialog.arguments = bundleOf("loyalty_card_balance" to it)
                    }.also {
                        showDialogFragment(it, FragmentFindCardFragmentTag)
                    }
                }
            }
            // retryFlow is turned into LiveData so that, like the other streams, it is observed
            // with the view lifecycle.
            retryFlow.asLiveData().observe(viewLifecycleOwner) {
                showDialogFragment(CardNotCreatedFragment(), FragmentCantCreateCardTag)
            }
            cardErrorEventView.observe(viewLifecycleOwner) {
                showDialogFragment(LoyaltyCardDialogFragment(), FragmentGetCardFragmentTag)
            }
            dismissEventView.observe(viewLifecycleOwner) {
                showDialogFragment(SoonCreateCardDialogFragment(), FragmentSoonCreateCardTag)
            }
            loadingLiveDataView.observe(viewLifecycleOwner) { isLoading ->
                continueButton.isLoading = isLoading
            }
            // Uses the same dialog type and tag as openEnterBirthdayDialog, so a second event
            // replaces any copy already shown.
            navigationEventView.observe(viewLifecycleOwner) {
                showDialogFragment(EnterBirthdayDialog(), FragmentEnterBirthdayTag)
            }
            // Collection runs only while the view is at least started; each Unit emitted shows the
            // profile snackbar and marks the owner busy, which onStop undoes.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                viewModel.profile.collect(object : FlowCollector<Unit> {
                    override suspend fun emit(value: Unit) {
                        // The snackbar is shown unless owner is a Fragment that is not added; such a
                        // detached fragment owner falls into the logging branch instead.
                        val ownerFragment = owner as? Fragment
                        if (ownerFragment == null || ownerFragment.isAdded) {
                            owner.showSnackbar(ProfileSnackbar(this@ProfileFragment))
                            owner.setBusy(true)
                        } else {
                            // The logged data pairs the key PROFILE_LOYALTY_ISSUE with the owner's
                            // string form.
                            val data = listOf("PROFILE_LOYALTY_ISSUE" to "not attached to a context ${owner as? Fragment}")
                            viewModel.logError(IllegalStateException("owner not attached"), data)
                        }
                    }
                })
            }
        }
    }

    /**
     * The tapped item is not checked, so every menu item leads to the profile editor.
     */
    private fun openProfileMenu(item: MenuItem): Boolean {
        openEditProfile()
        return true
    }

    /**
     * The editor targets this fragment, so its EditProfileListener callbacks reach this screen.
     */
    private fun openEditProfile() {
        viewModel.onEditProfileClick()
        showFragment(EditProfileFragment().apply {
            setTargetFragment(this@ProfileFragment, DEFAULT_FLAGS)
        }, EDIT_PROFILE_FRAGMENT_TAG)
    }

    /**
     * Same as openEditProfile, but the editor opens with the loyalty field focused and makes no
     * edit-click tracking call.
     */
    private fun openEditProfileWithLoyaltyFocus() {
        showFragment(EditProfileFragment().apply {
            arguments = bundleOf("field_focus" to InputField.LOYALTY)
            setTargetFragment(this@ProfileFragment, DEFAULT_FLAGS)
        }, EDIT_PROFILE_FRAGMENT_TAG)
    }

    private fun openNotificationsFragment() {
        viewModel.onNotificationsClick()
        showFragment(NotificationSettingsFragment(), NOTIFICATIONS_FRAGMENT_TAG)
    }

    /**
     * uiController is read before reset, so the fragment shown is the one obtained before the
     * reset.
     */
    private fun openSupportFragment() {
        viewModel.onSupportClick()
        val fragment = profileFeatureApi.uiController
        profileFeatureApi.reset()
        showFragment(fragment, SUPPORT_FRAGMENT_TAG)
    }

    private fun openAppFragment() {
        viewModel.onAppClick()
        showFragment(AboutAppFragment(), APP_FRAGMENT_TAG)
    }

    private fun openEnterBirthdayDialog() {
        showDialogFragment(EnterBirthdayDialog(), FragmentEnterBirthdayTag)
    }

    /**
     * Works in the host fragment manager; any fragment already under the same tag is removed in
     * the same transaction, so only one copy remains.
     */
    private fun showFragment(fragment: DialogFragment, fragmentTag: String) {
        val transaction = FragmentUtils.hostFragmentManager(this).beginTransaction()
        FragmentUtils.hostFragmentManager(this).findFragmentByTag(fragmentTag)
            ?.also { transaction.remove(it) }
        fragment.show(transaction, fragmentTag)
    }

    /**
     * Unlike showFragment, this uses the parent fragment manager and sets this fragment as the
     * target, so the dialog's listener callbacks, such as birthday or card results, reach this
     * screen.
     */
    private fun showDialogFragment(dialog: DialogFragment, tag: String) {
        val transaction = parentFragmentManager.beginTransaction()
        parentFragmentManager.findFragmentByTag(tag)
            ?.also { transaction.remove(it) }
        dialog.setTargetFragment(this, DEFAULT_FLAGS)
        dialog.show(transaction, tag)
    }

    /**
     * The selector is this screen's child, so its screens find this screen among their parents and
     * report to it as their AddressSelectorListener.
     */
    private fun showAddressSelector(fragment: DialogFragment) {
        val transaction = childFragmentManager.beginTransaction()
        childFragmentManager.findFragmentByTag(ADDRESS_SELECTOR_MANAGER_FRAGMENT_TAG)
            ?.also { transaction.remove(it) }
        fragment.show(transaction, ADDRESS_SELECTOR_MANAGER_FRAGMENT_TAG)
    }

    /**
     * The empty unregistered state shows the manual-release row in place of the card row; every
     * other state shows the card row.
     */
    private fun updateLoyaltyCard(loyalty: LoyaltyCardState) {
        val isManual = loyalty is LoyaltyCardState.Unregistered.Empty
        loyaltyCardLinearLayout.visibility = if (!isManual) View.VISIBLE else View.GONE
        loyaltyManualReleaseCardLinearLayout.visibility = if (isManual) View.VISIBLE else View.GONE

        // Basic and Released take their title from titleRes; Basic tracks the card flow opening,
        // while Released and Empty track registration start.
        if (loyalty is LoyaltyCardState.Unregistered.Basic) {
            loyaltyCardTitleTextView.text = getString(loyalty.titleRes)
            viewModel.trackCardFlowOpen()
        } else if (loyalty is LoyaltyCardState.Released) {
            loyaltyCardTitleTextView.text = getString(loyalty.titleRes)
            viewModel.trackRegistrationStart()
        } else if (loyalty == LoyaltyCardState.Unregistered.Empty) {
            viewModel.trackRegistrationStart()
        }
    }

    companion object Constants {
        /**
         * Passed as the request code to setTargetFragment for every screen opened here.
         */
        const val DEFAULT_FLAGS = 0

        /**
         * Each tag lets the show helpers find and remove an earlier copy before showing a new one.
         */
        private const val ADDRESS_SELECTOR_MANAGER_FRAGMENT_TAG = "address_selector_manager_fragment_tag"
        private const val OUT_OF_DELIVERY_TAG = "out_of_delivery_tag"
        private const val ADDRESS_TYPE_SELECTOR_FRAGMENT_TAG = "address_type_selector_fragment_tag"
        private const val EDIT_PROFILE_FRAGMENT_TAG = "edit_profile_fragment_tag"
        private const val NOTIFICATIONS_FRAGMENT_TAG = "notifications_fragment_tag"
        private const val SUPPORT_FRAGMENT_TAG = "support_fragment_tag"
        private const val APP_FRAGMENT_TAG = "app_fragment_tag"

        private const val FragmentFindCardFragmentTag = "FIND_CARD_DIALOG_TAG"
        private const val FragmentCantCreateCardTag = "CANT_CREATE_CARD_DIALOG_TAG"
        private const val FragmentGetCardFragmentTag = "GET_CARD_DIALOG_TAG"
        private const val FragmentSoonCreateCardTag = "SOON_CREATE_CARD_DIALOG_TAG"
        private const val FragmentEnterBirthdayTag = "ENTER_BIRTHDAY_DIALOG_TAG"
    }
}
