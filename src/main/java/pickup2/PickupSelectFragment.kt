/*
 * Shows a pickup point's title, description, address and hours from the view model's shopLiveData,
 * and lets the user close it or confirm the choice. onAttach looks for an AddressSelectorListener,
 * checking targetFragment first, then each parent fragment from nearest outward, then the
 * activity. If none of them implements it, onAttach throws IllegalStateException. Each emission of
 * the view model's event dismisses the fragment and then calls the listener's onSelriDex, which
 * relies on onAttach having already set featureOwner.
 */
package pickup2

import address.selector.contract.AddressSelectorComponent
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.di11.NavigatorProvider
import app.viewmodel.InjectingViewModelFactory
import core.base.BaseNetworkFragment
import app.pickup2.AddressSelectPickupViewModel
import ru.sysavik.express.android.R

class PickupSelectFragment : BaseNetworkFragment<AddressSelectPickupViewModel>(
    viewModelClass = AddressSelectPickupViewModel::class,
    layoutId = R.layout.address_selector_fragment_select_pickup,
) {

    /**
     * Nothing in this class assigns this field. createViewModelFactory reads it, so reading it
     * before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: InjectingViewModelFactory

    private lateinit var featureOwner: AddressSelectorComponent.AddressSelectorListener

    override fun createViewModelFactory(): InjectingViewModelFactory {
        return viewModelFactory
    }

    override fun dismissDialog() {
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        NavigatorProvider.getNavigator(this).inject(this)
        // A targetFragment that implements the listener wins, even if a parent or the activity
        // also implements it.
        var listener = targetFragment as? AddressSelectorComponent.AddressSelectorListener
        if (listener == null) {
            var fragment = this as Fragment
            // Climbs one parent at a time and stops at the first match, so the nearest
            // implementing ancestor is used.
            while (fragment.parentFragment != null) {
                fragment = fragment.parentFragment!!
                if (fragment is AddressSelectorComponent.AddressSelectorListener) {
                    listener = fragment
                    break
                }
            }
            if (listener == null && activity is AddressSelectorComponent.AddressSelectorListener) {
                listener = activity as AddressSelectorComponent.AddressSelectorListener
            }
            if (listener == null) {
                throw IllegalStateException("Nor targetFragment, neither parentFragment (or activity) implements listener ${AddressSelectorComponent.AddressSelectorListener::class.java}")
            }
        }
        featureOwner = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.closeImageView).setOnClickListener { onCloseClick(this) }
        view.findViewById<Button>(R.id.selectButton).setOnClickListener { onSelectClick(this) }

        val viewModel = viewModel


        // it.title and it.description go through getString, so they are string resource ids;
        // address is set directly as text.
        viewModel.shopLiveData.observe(viewLifecycleOwner, Observer {
            view.findViewById<TextView>(R.id.titleTextView).text =
                requireContext().getString(it.title)
            view.findViewById<TextView>(R.id.descriptionTextView).text =
                requireContext().getString(it.description)

            view.findViewById<TextView>(R.id.addressTextView).text = it.address

            // Joins start and end with a hyphen, so start 9 and end 21 show as "9-21".
            val timing = "${it.workTime.start}-${it.workTime.end}"
            view.findViewById<TextView>(R.id.timingTextView).text = timing

        })
        // Every emission, whatever its value, dismisses first and then notifies the listener.
        viewModel.event.observe(viewLifecycleOwner, Observer {
            dismiss()
            featureOwner.onSelriDex()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val NO_REQUEST = 0
        /**
         * Close dismisses first and then reports the back action to the view model. Select only
         * forwards to the view model, leaving dismissal to the event observer.
         */
        fun onCloseClick(fragment: PickupSelectFragment) {
            fragment.dismiss()
            fragment.viewModel.onBackClick()
        }
        fun onSelectClick(fragment: PickupSelectFragment) {
            fragment.viewModel.onSelectClick()
        }
    }
}
