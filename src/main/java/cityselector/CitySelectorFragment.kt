/*
 * Bottom sheet for searching and picking a city. Every edit of the search field goes to the view
 * model, whose city list fills the adapter and whose state switches between the list and the empty
 * message. Tapping a city reports it to the view model and closes the sheet; the close button
 * closes it and reports a back action. The factory is a lateinit field set by injection in
 * onAttach, so createViewModelFactory works only after attach.
 */
package cityselector

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.addressselect.AddressSelectCityViewModel
import app.di11.NavigatorProvider
import app.dialog3.BaseBottomSheetFragment
import app.viewmodel.InjectingViewModelFactory
import cityselector.CityItem.CityClickHook
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.select.getSelectExtension
import content.ContentStateViews
import kotlinx.android.synthetic.main.address_selector_fragment_select_city.*
import ru.sysavik.express.android.R

class CitySelectorFragment :
    BaseBottomSheetFragment<AddressSelectCityViewModel>(
        viewModelClass = AddressSelectCityViewModel::class,
        layoutRes = R.layout.address_selector_fragment_select_city
    ) {
  companion object {
    const val defaultPosition = 0
  }

  lateinit var viewModelFactory: InjectingViewModelFactory

  override fun createViewModelFactory(): InjectingViewModelFactory = viewModelFactory
  override fun dismissDialog() = dismiss()

  override fun onAttach(context: Context) {
    super.onAttach(context)
    NavigatorProvider.getNavigator(this).inject(this)
  }

  /**
   * With no progress views listed, the state only shows either the recycler or the empty message.
   */
  private val stateLayout = ContentStateViews(
      contentViewIds = listOf(R.id.cityRecyclerView),
      progressViewIds = emptyList(),
      emptyViewIds = listOf(R.id.emptyMessageTextView)
  )

  override fun onDestroyView() {
    // Pairs with bindViews in onViewCreated, since the fragment can outlive its view.
    stateLayout.clearViews()
    super.onDestroyView()
  }

  private val itemAdapter = ItemAdapter<CityItem>()
  /**
   * Adapters are fields so they survive view recreation. Selection is switched on here, and the
   * click hook's select call depends on it.
   */
  private val fastAdapter = FastAdapter.with(itemAdapter).apply {
    getSelectExtension().isSelectable = true
    addEventHook(CityClickHook { item ->
      viewModel.onSelectCityClick(item)
      dismiss()
    })
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    stateLayout.bindViews(view)
    cityRecyclerView.adapter = fastAdapter
    closeImageView.setOnClickListener {
      dismiss()
      viewModel.onBackClick()
    }

    val textEdit = searchEditText.apply {
      addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
          // Sends the whole current text after each edit, not just the changed part.
          viewModel.onSearchQuery(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
      })
    }
    textEdit.requestFocus()

    // Observing with viewLifecycleOwner stops updates when the view is destroyed, and it avoids a
    // second observer when the view is recreated.
    viewModel.cities.observe(viewLifecycleOwner) { items -> itemAdapter.set(items) }
    viewModel.state.observe(viewLifecycleOwner) {
      stateLayout.state = it
    }
  }
}
