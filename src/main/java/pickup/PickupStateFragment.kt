/*
 * Explains why pickup is unavailable. The PickupState held by the view model selects one image,
 * title and description for the layout, and the OK button dismisses the screen. Dependencies are
 * injected through the navigator in onAttach, before onViewCreated first reads viewModel.
 * dismissDialog closes the screen the same way OK does.
 */
package pickup

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.di11.NavigatorProvider
import app.viewmodel.InjectingViewModelFactory
import core.base.BaseNetworkFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.address_selector_fragment_pickup_crashed.*
import ru.sysavik.client.entity.pickup.PickupState
import ru.sysavik.express.android.R

class PickupStateFragment : BaseNetworkFragment<PickupStateViewModel>(
    PickupStateViewModel::class,
    R.layout.address_selector_fragment_pickup_crashed
) {

    @field:Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    override fun createViewModelFactory() = abstractViewModelFactory

    override fun dismissDialog() {
        dismiss()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        okButton.setCornerRadius(resources.getInteger(R.integer.refresh_btn_radius))
        okButton.setOnClickListener {
            dismiss()
        }

        // OffByTime and OffByCrash share the pause title but differ in image and description.
        // WorkAsNeeded changes nothing, so the layout keeps its default image and texts.
        viewModel.pickupState.observe(viewLifecycleOwner) { pickupState ->
            when (pickupState) {
                is PickupState.OffByTime -> {
                    mainImageView.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_sleep_pear
                        )
                    )
                    titleTextView.text =
                        getString(R.string.pick_up_on_pause)
                    // The work window's start and end fill the shop-closed text; workTime may be
                    // null, and then both format arguments are null.
                    descriptionTextView.text =
                        getString(
                            R.string.shop_is_not_working,
                            pickupState.workTime?.start,
                            pickupState.workTime?.end
                        )
                }

                is PickupState.OffByCrash -> {
                    mainImageView.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_warning_48
                        )
                    )
                    titleTextView.text =
                        getString(R.string.pick_up_on_pause)
                    descriptionTextView.text =
                        getString(R.string.pick_up_on_pause_description)
                }

                is PickupState.Unavailable -> {
                    mainImageView.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            2131230877
                        )
                    )
                    titleTextView.text =
                        getString(R.string.pick_up_unavailable)
                    descriptionTextView.text =
                        getString(R.string.pick_up_unavailable_description)
                }

                is PickupState.WorkAsNeeded -> {}
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // super.onAttach runs first, then the injector fills abstractViewModelFactory, which
        // createViewModelFactory returns.
        NavigatorProvider.getNavigator(this).inject(this)
    }
}
