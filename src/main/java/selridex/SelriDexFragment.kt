/*
 * A bottom sheet whose content switches between two forms based on the view model's state. With a
 * blank address, it shows the point-address button, a house image and a question. Otherwise it
 * shows the change-address button, an SMS image and a title containing the address. onAttach
 * injects dependencies and resolves the AddressSelectorListener owner before the view exists, so
 * the button handlers can use it. Both address buttons pass the view model's progress flag to the
 * owner and then dismiss the sheet.
 */
package selridex

import address.selector.contract.AddressSelectorComponent.AddressSelectorListener
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.di11.NavigatorProvider
import app.dialog3.BaseBottomSheetFragment
import app.ui.listeners.throttleClickListener
import app.viewmodel.InjectingViewModelFactory
import com.google.android.material.button.MaterialButton
import factories.OutOfDeliveryViewModel
import ru.sysavik.express.android.R

class SelriDexFragment : BaseBottomSheetFragment<OutOfDeliveryViewModel>(
    viewModelClass = OutOfDeliveryViewModel::class,
    layoutRes = R.layout.address_selector_fragment_address_out_of_delivery
) {
        
    /**
     * Assigned by the inject call in onAttach; createViewModelFactory returns it, so reading it
     * before injection throws.
     */
    lateinit var abstractViewModelFactory: InjectingViewModelFactory
    override fun createViewModelFactory() = abstractViewModelFactory

    /**
     * Set in onAttach, which throws if no listener is found, so it is initialized once attach
     * succeeds.
     */
    private lateinit var owner: AddressSelectorListener
    
    companion object {
        /**
         * Compared with the address length below; zero means an empty address.
         */
        const val DEFAULT_INT = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val changeAddressButton = requireView().findViewById<MaterialButton>(R.id.changeAddressButton)
        changeAddressButton.throttleClickListener(viewLifecycleOwner, 500L) {
            // The progress flag goes to the owner before dismiss, so the listener receives it as
            // this sheet closes.
            owner.setProgressVisible(viewModel.isProgressVisible)
            dismiss()
        }

        val pointAddressButton = requireView().findViewById<MaterialButton>(R.id.pointAddressButton)
        // Does the same as the change button; the state decides which of the two is visible.
        pointAddressButton.throttleClickListener(viewLifecycleOwner, 500L) {
            owner.setProgressVisible(viewModel.isProgressVisible)
            dismiss()
        }

        val sendSmsButton = requireView().findViewById<MaterialButton>(R.id.sendSmsButton)
        sendSmsButton.throttleClickListener(viewLifecycleOwner, 500L) {
            // Only the view model is accessed; the click triggers no further action.
            viewModel
        }

        with (viewModel) {
            // Each state update rewrites the visibility, image and texts of both forms, so no
            // earlier state lingers.
            state.observe(viewLifecycleOwner) {
                val addressMy = it.address.length
                // An empty address or a whitespace-only one such as "  " takes this branch; any
                // other text takes the second.
                if (addressMy == DEFAULT_INT || it.address.isBlank()) {
                    requireView().findViewById<View>(R.id.pointAddressButton).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.changeAddressButton).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.mainImageView)
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.address_selector_out_of_delivery_house
                            )
                        )
                    requireView().findViewById<MaterialButton>(R.id.changeAddressButton)
                        .text = getString(R.string.address_selector_point_address)
                    requireView().findViewById<TextView>(R.id.titleTextView)
                        .text = getString(R.string.address_selector_out_of_delivery_which_address)
                    // Cleared so a description set by the other branch doesn't remain.
                    requireView().findViewById<TextView>(R.id.descriptionTextView)
                        .text = ""
                } else {
                    requireView().findViewById<View>(R.id.pointAddressButton).visibility = View.GONE
                    requireView().findViewById<View>(R.id.changeAddressButton).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.mainImageView)
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.address_selector_out_of_delivery_sms
                            )
                        )
                    requireView().findViewById<TextView>(R.id.titleTextView)
                        .text = getString(R.string.address_selector_out_of_delivery_title, it.address)
                    requireView().findViewById<TextView>(R.id.descriptionTextView)
                        .text =  getString(R.string.address_selector_out_of_delivery_description)
                    // Resets the label, since the blank branch overwrites it with the
                    // point-address text.
                    requireView().findViewById<MaterialButton>(R.id.changeAddressButton)
                        .text = getString(R.string.address_selector_change_address)
                }
            }
            events.observe(viewLifecycleOwner) {
                // Events are received but not handled on this screen.
            }
        }
    }
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs first so the injected factory is in place during attach.
        NavigatorProvider.getNavigator(this).inject(this)

        // Lookup order: the target fragment, then the nearest ancestor fragment that implements
        // the listener, then the activity.
        owner = if (targetFragment is AddressSelectorListener) {
            targetFragment as AddressSelectorListener
        } else {
            var found: AddressSelectorListener? = null
            var listenerFragment: Fragment = this
            while (true) {
                if (listenerFragment.parentFragment == null) {
                    // At the top fragment the activity is tried; as? gives null if it does not
                    // implement the listener.
                    found = activity as? AddressSelectorListener
                    break
                }
                // The parent was just checked non-null, so requireParentFragment returns it here.
                listenerFragment = listenerFragment.requireParentFragment()
                if (listenerFragment is AddressSelectorListener) {
                    found = listenerFragment
                    break
                }
            }
            // If nothing is found, attach fails with IllegalStateException naming the listener
            // class.
            found
                ?: throw IllegalStateException(
                    "Nor targetFragment, neither parentFragment (or activity) implements listener ${AddressSelectorListener::class.java.name}"
                )
        }
    }

    override fun dismissDialog() {
        // Closes the sheet the same way the buttons do.
        dismiss()
    }
}
