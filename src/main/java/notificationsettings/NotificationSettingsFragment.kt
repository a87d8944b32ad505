/*
 * Dialog fragment with three switches (SMS, push, promo) kept in step with the view model's
 * profile. Each profile emission sets the switches, sends the flags back to the view model and
 * attaches the switch listeners again. The toggle handlers update one flag and then save, which
 * reads all three switches and reports them together. A push toggle first checks whether the
 * system lets the app show notifications and may show a dialog instead of saving. Views are looked
 * up through a per-id cache that is emptied when the view is destroyed.
 */
package notificationsettings

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationManagerCompat
import app.dialog3.SwitchableDialogFragment
import app.viewmodel.InjectingViewModelFactory
import injection.ProfileInjector
import dialogutil.showSafely
import app.viewmodel.chat.NotificationSettingsViewModel
import ru.sysavik.express.android.R
import javax.inject.Inject

class NotificationSettingsFragment : SwitchableDialogFragment<NotificationSettingsViewModel>(
    NotificationSettingsViewModel::class, R.layout.profile_fragment_profile_notifications,
    1
) {

    /**
     * Lazy because requireContext() throws before the fragment is attached.
     */
    private val notificationManager: NotificationManagerCompat by lazy {
        NotificationManagerCompat.from(requireContext())
    }

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    /**
     * The lateinit field is valid only after onAttach has injected it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override fun createViewModelFactory() = abstractViewModelFactory

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so clearing the cache makes
        // findCachedView look them up again in the next view.
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findCachedView(R.id.toolbar) as Toolbar).setNavigationOnClickListener { onBackClick() }

        // Switches are set before their listeners are attached, so the first emission fires no
        // handler. On later emissions the previous listeners are still attached and run when a
        // value actually changes.
        viewModelOf(this).profile.observe(viewLifecycleOwner) {
            (findCachedView(R.id.smsNotificationsSwitch) as SwitchCompat).setChecked(it.isSmsNotification)
            (findCachedView(R.id.pushNotificationsSwitch) as SwitchCompat).setChecked(it.isPushNotification)
            (findCachedView(R.id.promoNotificationsSwitch) as SwitchCompat).setChecked(it.isEmailNotification)

            // Passes the loaded flags straight back through the same call that saveSettings makes
            // after a toggle.
            viewModelOf(this).onNotificationChecked(
                isSmsChecked = it.isSmsNotification,
                isPushChecked = it.isPushNotification,
                isEmailChecked = it.isEmailNotification
            )

            (findCachedView(R.id.smsNotificationsSwitch) as SwitchCompat)
                .setOnCheckedChangeListener(SoundSwitchListener(this))
            (findCachedView(R.id.promoNotificationsSwitch) as SwitchCompat)
                .setOnCheckedChangeListener { _, isChecked -> onPromoToggled(isChecked) }
            (findCachedView(R.id.pushNotificationsSwitch) as SwitchCompat)
                .setOnCheckedChangeListener(VibrationSwitchListener(this))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ProfileInjector.component(this).inject(this)
    }

    fun onSmsToggled(isEnabled: Boolean) {
        viewModelOf(this).onSmsChecked(isEnabled)
        saveSettings()
    }

    fun onPushToggled(isEnabled: Boolean) {
        viewModelOf(this).onPushChecked(isEnabled)
        // Allowed only when notifications are on for the app and, from API 26, no channel is at
        // IMPORTANCE_NONE. For example, an app that is enabled but has one blocked channel gives
        // false; an empty channel list counts as allowed.
        val enabled = notificationManager.areNotificationsEnabled()
        var notificationsAllowed = false
        if (enabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channels =
                    notificationManager.notificationChannels
                notificationsAllowed =
                    channels.firstOrNull { channel -> channel.importance == NotificationManager.IMPORTANCE_NONE } == null
            } else {
                notificationsAllowed = true
            }
        }
        // Push was switched on while the system blocks notifications: offer to open the app settings
        if (!notificationsAllowed && isEnabled) {
            // The view model has already received isEnabled above, but settings are saved only on
            // the else path, not while this dialog is shown.
            val builder =
                AlertDialog.Builder(ContextThemeWrapper(requireContext(), R.style.AlertDialog_AppCompat))
            builder.setTitle(R.string.profile_push_dialog_title)
            builder.setMessage(R.string.profile_push_dialog_description)
            builder.setPositiveButton(R.string.profile_push_dialog_positive) { _, _ ->
                val intent =
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.parse("package:" + requireContext().packageName)
                    }
                requireContext().startActivity(intent)
            }
            // Unchecking the switch runs whatever listener is attached to it, just as a user
            // toggle would.
            builder.setNegativeButton(R.string.profile_push_dialog_negative) { _, _ ->
                (findCachedView(R.id.pushNotificationsSwitch) as SwitchCompat).setChecked(false)
            }
            builder.setOnCancelListener(PushSwitchCancelListener(this))
            builder.create().showSafely()
        } else {
            saveSettings()
        }
    }

    private fun onBackClick() {
        viewModelOf(this).trackScreenOpened()
        dismiss()
    }

    private fun onPromoToggled(isEnabled: Boolean) {
        viewModelOf(this).onEmailChecked(isEnabled)
        saveSettings()
    }

    private fun viewModelOf(fragment: NotificationSettingsFragment) = fragment.viewModel

    /**
     * Reads all three switches, not just the toggled value, so each save reports the full current
     * state. It must run while the view exists, because a null from findCachedView fails the cast.
     */
    private fun saveSettings() {
        val smsEnabled =
            (findCachedView(R.id.smsNotificationsSwitch) as SwitchCompat).isChecked()
        val pushEnabled =
            (findCachedView(R.id.pushNotificationsSwitch) as SwitchCompat).isChecked()
        val promoEnabled =
            (findCachedView(R.id.promoNotificationsSwitch) as SwitchCompat).isChecked()
        viewModelOf(this).onNotificationChecked(isSmsChecked = smsEnabled, isPushChecked = pushEnabled, isEmailChecked = promoEnabled)
    }

    private val viewCache = LinkedHashMap<Int, View>()

    /**
     * Returns the cached view, otherwise searches the fragment's root view and caches only
     * non-null results. It returns null when no view exists yet or the id is absent, and a later
     * call then retries the lookup.
     */
    fun findCachedView(resourceId: Int): View? {
        val cachedView = viewCache[resourceId]
        if (cachedView != null) {
            return cachedView
        }

        val view = view
        val foundView: View? = view?.findViewById(resourceId)

        if (foundView != null) {
            viewCache[resourceId] = foundView
        }

        return foundView
    }
}
