package addressdelivery

import address.pickup.city.AddressPickupViewModel
import android.content.Context
import android.os.Bundle
import android.view.View
import app.di11.NavigatorProvider
import app.viewmodel.InjectingViewModelFactory
import cityselector.CitySelectorFragment
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.select.getSelectExtension
import content.ContentStateViews
import core.base.BaseFragment
import filter.ui.FilterItem
import kotlinx.android.synthetic.main.address_selector_fragment_address_pickup.*
import ru.sysavik.express.android.R

/**
 * The pickup panel under the address map: the city whose pickup points the map shows, a button
 * to pick another city, and the shop-type filter chips. The points themselves go to the map
 * through the map event emitter. The map passes its centre as "ARGUMENT_MAP_POINT", and the
 * nearest pickup city to it is shown first.
 */
class AddressMapDeliveryFragment : BaseFragment<AddressPickupViewModel>(
    AddressPickupViewModel::class,
    R.layout.address_selector_fragment_address_pickup
) {

    lateinit var viewModelFactory: InjectingViewModelFactory

    override fun createViewModelFactory(): InjectingViewModelFactory = viewModelFactory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        NavigatorProvider.getNavigator(this).inject(this)
    }

    private val stateViews = ContentStateViews(
        contentViewIds = listOf(R.id.filterRecyclerView),
        progressViewIds = listOf(R.id.progressBar),
        errorViewIds = listOf(R.id.errorTextView)
    )

    private val itemAdapter = ItemAdapter<FilterItem>()

    /** A tap rewrites the chips' selected flags; the selected types then filter the map. */
    private val fastAdapter = FastAdapter.with(itemAdapter).apply {
        getSelectExtension().isSelectable = true
        addEventHook(FilterItem.FilterClickHook {
            notifyAdapterDataSetChanged()
            viewModel.applyFilters(
                ArrayList(itemAdapter.adapterItems.filter { it.model.isSelected }.map { it.model.filterType })
            )
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        stateViews.bindViews(view)
        filterRecyclerView.adapter = fastAdapter
        searchCityButton.setOnClickListener { viewModel.onSelectCityClick() }

        viewModel.cityLiveData.observe(viewLifecycleOwner) { city -> cityTextView.text = city.name }
        viewModel.pickupPointsLiveData.observe(viewLifecycleOwner) { filters -> itemAdapter.set(filters) }
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state -> stateViews.state = state }
        viewModel.errorResLiveData.observe(viewLifecycleOwner) { errorRes -> errorTextView.setText(errorRes) }
        // The city list is loaded; the picker saves the chosen city, and its points follow.
        viewModel.selectedCity.observe(viewLifecycleOwner) {
            CitySelectorFragment().show(childFragmentManager, CITY_SELECTOR_TAG)
        }
    }

    override fun onDestroyView() {
        stateViews.clearViews()
        filterRecyclerView.adapter = null
        super.onDestroyView()
    }

    companion object {
        private const val CITY_SELECTOR_TAG = "city_selector_tag"
    }
}
