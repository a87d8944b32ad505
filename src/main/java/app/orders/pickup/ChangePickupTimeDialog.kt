/*
 * Dialog fragment that proposes a new pickup interval. onAttach injects dependencies and resolves
 * a PickupTimeListener. onViewCreated then wires three buttons, observes the view model's interval
 * data and starts a fetch of available intervals. The fetched interval fills the description and
 * the accept-button text. When the view model publishes a selected interval, the listener receives
 * it and the dialog closes. The change-time button instead hands control to the listener's
 * onPickupTimeChangeConfirmed. The listener must be resolved in onAttach before any click or
 * observer runs.
 */
package app.orders.pickup

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.checkout.PickupInterval
import app.viewmodel.InjectingViewModelFactory
import changepickuptime.ChangePickupTimeViewModel
import com.google.android.material.button.MaterialButton
import core.base.BaseNetworkFragment
import extensions.ordersComponent
import javax.inject.Inject
import ru.sysavik.express.android.R
import ui.util.formatHourMinute

class ChangePickupTimeDialog :
    BaseNetworkFragment<ChangePickupTimeViewModel>(ChangePickupTimeViewModel::class, R.layout.orders_dialog_fragment_change_pickup_time) {

    interface PickupTimeListener {
        fun onPickupTimeChangeConfirmed()
        fun updatePickupTime(pickupInterval: PickupInterval?)
    }

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    /**
     * Assigned in onAttach, and reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var owner: PickupTimeListener

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps no longer close the dialog, so only the handlers below can
        // close it.
        setCancelable(false)

        // The close icon only sends an event and does not call dismiss here.
        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            viewModel.sendIntervalConfirmedEvent()
        }

        view.findViewById<MaterialButton>(R.id.btnAccept).setOnClickListener {
            viewModel.sendIntervalChangedEvent()
            dismiss()
        }

        view.findViewById<MaterialButton>(R.id.btnChangeTime).setOnClickListener {
            val viewModel = this.viewModel
            viewModel.sendIntervalShownEvent()
            owner.onPickupTimeChangeConfirmed()
            dismiss()
        }

        val viewModel = this.viewModel
        viewModel.pickupIntervals.observe(viewLifecycleOwner, { pickupInterval ->
            val fromText = "${pickupInterval?.from?.formatHourMinute()} - ${pickupInterval?.to?.formatHourMinute()}"
            requireView().findViewById<TextView>(R.id.tvDescription)
                .text = getString(R.string.orders_pickup_date_change_time_description, fromText)
            requireView().findViewById<MaterialButton>(R.id.btnAccept)
                .text = getString(R.string.orders_pickup_date_change_time_button_accept, fromText)
        })
        viewModel.selectedInterval.observe(viewLifecycleOwner, {
            owner.updatePickupTime(it)

            dismiss()
        })

        // Starts the load whose result reaches the pickupIntervals observer registered above.
        viewModel.fetchAvailablePickupInterval()
    }

    override fun dismissDialog() {
        dismiss()
    }

    override fun createViewModelFactory(): InjectingViewModelFactory? {
        return abstractViewModelFactory
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ordersComponent().inject(this)
        // A target fragment that implements the listener takes precedence over parent fragments
        // and the activity.
        owner = if (PickupTimeListener::class.java.isInstance(targetFragment)) {
            targetFragment as PickupTimeListener
        } else {
            // Walk up the parent fragments, falling back to the activity at the top
            var listener: PickupTimeListener? = null
            var parent: Fragment = this
            // Each pass climbs one parent and the first implementing ancestor wins. The activity
            // is checked only once the top fragment is reached.
            while (true) {
                if (parent.parentFragment == null) {
                    if (PickupTimeListener::class.java.isInstance(activity)) {
                        listener = activity as PickupTimeListener
                    }
                    break
                }
                parent = parent.requireParentFragment()
                if (PickupTimeListener::class.java.isInstance(parent)) {
                    listener = parent as PickupTimeListener
                    break
                }
            }

            // Throws during attach when no candidate implements the listener, so owner is always
            // set after onAttach returns.
            listener ?: throw IllegalStateException("Nor targetFragment, neither parentFragment (or activity) implements listener ${PickupTimeListener::class.java}")
        }
    }
}
