/*
 * Runs a support dialog with five expandable question cards, a call button and a chat button.
 * Clicks go to SupportViewModel, and the fragment acts on the model's events: ticketEvent opens
 * chat through the SupportChatOwner found in onAttach, chatEvent dials the courier number, and
 * callEvent dials the support number. Dialing goes through dialPhone, which starts a dial intent
 * when CALL_PHONE is granted. Otherwise it asks for the permission with a request code that
 * onRequestPermissionsResult maps back to the same number.
 */
package app.support2

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.dialog3.SwitchableDialogFragment
import app.support.SupportViewModel
import app.viewmodel.InjectingViewModelFactory
import ui.extensions.FragmentExtensions
import injection.ProfileInjector
import javax.inject.Inject
import supportchat.SupportChatOwner
import ru.sysavik.client.core_ui.view.TitleWithExpandedTextView
import ru.sysavik.client.profile_impl.profile.ui.view.support.SupportButtonView
import ru.sysavik.express.android.R

class SupportFragment : SwitchableDialogFragment<SupportViewModel>(
    SupportViewModel::class,
    R.layout.profile_fragment_support,
    1
) {
    /**
     * Set only in onAttach. openChat reads it, so calling openChat before attach throws for an
     * uninitialized lateinit.
     */
    private lateinit var mainFragmentSupportChatOwner: SupportChatOwner

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    /**
     * Another name for viewModel; getSupportModel returns the same object.
     */
    private val supportViewModel: SupportViewModel
        get() = viewModel

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    companion object {
        /**
         * Each request code is also the item passed to dialPhone, so a granted result can tell
         * which number to redial.
         */
        private const val PERMISSIONS_REQUEST_CALL_PHONE = 101
        private const val PERMISSIONS_REQUEST_CALL_PHONE_COURIER = 102

        fun getSupportModel(fragment: SupportFragment) = fragment.viewModel
        /**
         * Here index carries the phone number and item the permission request code; the two swap
         * order when passed to dialPhone.
         */
        fun dialNumber(
            fragment: SupportFragment,
            index: String,
            item: Int
        ) { fragment.dialPhone(item, index) }

        fun openChat(fragment: SupportFragment) { fragment.mainFragmentSupportChatOwner.onChatRequested() }
    }

    private fun dialPhone(item: Int, phoneNumber: String) {
        val callIntent = Intent(Intent.ACTION_DIAL)
        // The number gets a tel: scheme so the dial intent carries a phone URI.
        val number = "tel:$phoneNumber"
        callIntent.data = Uri.parse(number)
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE)
            == PackageManager.PERMISSION_GRANTED) requireContext().startActivity(callIntent) else {
            // Without the permission nothing is dialed now; the grant comes back in
            // onRequestPermissionsResult under item.
            requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), item)
        }
    }

    private fun setupExpandableCards() {
        val cards = listOf(
            requireView().findViewById<TitleWithExpandedTextView>(R.id.emptyProductView),
            requireView().findViewById<TitleWithExpandedTextView>(R.id.returnMoneyView),
            requireView().findViewById<TitleWithExpandedTextView>(R.id.cancelOrderView),
            requireView().findViewById<TitleWithExpandedTextView>(R.id.changeOrderView),
            requireView().findViewById<TitleWithExpandedTextView>(R.id.removeCardView)
        )
        for (card in cards) {
            card.setOnToggleListener {
                // Each toggle collapses every other card and sends the toggled card's title to the
                // model.
                cards.forEach { if (it != card) it.isExpanded = false }
                getSupportModel(this).onTicketTitleChanged(
                    card.findViewById<TextView>(
                        R.id.titleTextView
                    ).text.toString()
                )
            }
            val title = card.findViewById<TextView>(R.id.titleTextView)
            // At setup every card whose title is visible is reported as selected, in list order,
            // so with several visible the last one is reported last.
            if (title.isVisible) {
                supportViewModel.onTicketTitleSelected(title.text.toString())
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Codes other than the two constants are ignored, as is any denial.
        when (requestCode) {
            PERMISSIONS_REQUEST_CALL_PHONE -> {
                // An empty result array, as when the request is interrupted, counts as denied; the
                // length check keeps index 0 in range.
                val isAllowed = grantResults.isNotEmpty() &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED
                if (isAllowed) {
                    // Redials with the same code, which now finds the permission granted and
                    // starts the dial intent.
                    dialPhone(PERMISSIONS_REQUEST_CALL_PHONE,
                        phoneNumber = getString(R.string.profile_support_phone_number))
                }
            }
            PERMISSIONS_REQUEST_CALL_PHONE_COURIER -> {
                val isAllowed = grantResults.isNotEmpty() &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED
                if (isAllowed) {
                    dialPhone(PERMISSIONS_REQUEST_CALL_PHONE_COURIER,
                        phoneNumber = getString(R.string.profile_question_connect_courier_number))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val isChatAvailable = supportViewModel.chatAvailable.value
        // chatAvailable may hold no value yet. The == true check treats null the same as false,
        // leaving the status bar as it is.
        if (isChatAvailable == true) {
            FragmentExtensions.setStatusBarColor(this, R.color.white)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(ru.sysavik.client.network.R.id.toolbar)
            .setNavigationOnClickListener {
                // The model hears about the back press before the dialog closes.
                getSupportModel(this).onBackClicked()
                dismiss()
            }
        setupExpandableCards()

        requireView().findViewById<SupportButtonView>(R.id.callSupportButton)
            .setOnClickListener { getSupportModel(this).callSupport() }
        // The chat button writes to support.
        val callSupportButton = requireView().findViewById<SupportButtonView>(
            R.id.chatSupportButtonView
        )
        callSupportButton.setOnClickListener { getSupportModel(this).writeToSupport() }

        // A ticket event (write to support) opens chat through the owner found in onAttach.
        supportViewModel.ticketEvent.observe(viewLifecycleOwner) {
            openChat(this)
        }
        // A chat event dials the courier number with the courier request code.
        supportViewModel.chatEvent.observe(viewLifecycleOwner) {
            dialNumber(
                this,
                index = getString(R.string.profile_question_connect_courier_number),
                PERMISSIONS_REQUEST_CALL_PHONE_COURIER
            )
        }
        // A call event dials the general support number.
        supportViewModel.callEvent.observe(viewLifecycleOwner) {
            dialNumber(
                this,
                index = getString(R.string.profile_support_phone_number),
                PERMISSIONS_REQUEST_CALL_PHONE
            )
        }
        supportViewModel.chatAvailable.observe(viewLifecycleOwner) {
            val chatSupportButtonView = requireView().findViewById<SupportButtonView>(
                R.id.chatSupportButtonView
            )
            // Using GONE rather than INVISIBLE means a hidden chat button takes no space.
            chatSupportButtonView.visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ProfileInjector.component(this).inject(this)

        // The chat owner is the target fragment, else the nearest parent fragment, else the activity.
        var listener = (
                if (SupportChatOwner::class.java.isInstance(targetFragment))
                    targetFragment as SupportChatOwner else
                    null
                )

        if (listener == null) {
            var parent = this as Fragment
            // Walks up one parent per step and stops at the first owner; at the top-level fragment
            // it checks the hosting activity instead. For example, with an activity hosting P, P
            // hosting this fragment, and only P an owner, the first step picks P.
            while (true) {
                if (parent.parentFragment == null) {
                    if (SupportChatOwner::class.java.isInstance(activity)) {
                        listener = activity as SupportChatOwner
                    }
                    break
                }
                val parentClass = SupportChatOwner::class.java
                parent = parent.requireParentFragment()
                if (parentClass.isInstance(parent)) {
                    listener = parent as SupportChatOwner
                    break
                }
            }
        }

        // So every host of this fragment must provide an owner; attaching without one fails at
        // once.
        if (listener == null) {
            throw IllegalStateException(
                "Nor targetFragment, neither parentFragment (or activity) implements listener "
                        + SupportChatOwner::class.java.name
            )
        }

        mainFragmentSupportChatOwner = listener
    }
}
