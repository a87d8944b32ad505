/*
 * Shows a list of selectable service items and closes itself once the view model reports a
 * selection. Items from viewModel.items fill itemAdapter. A tap goes through the select extension
 * to onServiceSelected, and each selectedLiveData emission then pops this fragment and calls
 * onStoriesClosed on owner. onAttach resolves owner and saves the status bar colour; onStart
 * changes the status bar and onStop passes the saved colour back. The binding exists only between
 * onCreateView and onDestroyView.
 */
package selectservice

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ui.backpress.addBackPressCallback
import core.base.BaseFragment
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.ISelectionListener
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.select.getSelectExtension
import databinding.SelectServiceBinding
import javax.inject.Inject
import selectservicedi.selectServiceComponent
import app.viewmodels.profile.SelectServiceRedesignedViewModel
import redesigneditems.ShopServiceItem
import stories2.StoriesApi
import ui.util.applyInsetsListener
import ui.util.clearLightStatusBar
import ui.util.setLightStatusBar
import app.viewmodel.InjectingViewModelFactory

class SelectionFragment : BaseFragment<SelectServiceRedesignedViewModel>(
  SelectServiceRedesignedViewModel::class
) {

  @Inject
  lateinit var abstractViewModelFactory: InjectingViewModelFactory

  /**
   * Assigned in onAttach; the back press and selection callbacks both depend on it being set.
   */
  private lateinit var owner: StoriesApi.StoriesListener

  /**
   * Read in onAttach before onStart's clearLightStatusBar runs; while null, onStop skips the
   * restore.
   */
  private var savedStatusBarColor: Int? = null

  private val itemAdapter = ItemAdapter<ShopServiceItem>()
  /**
   * Built when the fragment is constructed and kept across view recreations; the listener reads
   * viewModel only when a selection actually changes.
   */
  private val fastAdapter = FastAdapter.with(itemAdapter).apply {
    getSelectExtension().apply {
      isSelectable = true
      selectWithItemUpdate = true
      // A tap on the already selected item leaves it selected.
      allowDeselection = false

      selectionListener = object : ISelectionListener<ShopServiceItem> {
        override fun onSelectionChanged(item: ShopServiceItem, selected: Boolean) {
          // Events with selected false are ignored and not forwarded.
          if (selected) {
            viewModel.onServiceSelected(item.model)
          }
        }
      }
    }
  }

  private var binding: SelectServiceBinding? = null
  /**
   * Throws outside the onCreateView to onDestroyView window, when binding is null.
   */
  private val requireBinding get() = requireNotNull(binding)

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = SelectServiceBinding.inflate(inflater).apply { binding = this }.root

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    requireActivity()
      .onBackPressedDispatcher
      .addBackPressCallback(requireActivity(), viewLifecycleOwner) {
        // popBackStackImmediate returns false when there is nothing to pop; only then is owner
        // told onStoriesOpened.
        if (parentFragmentManager.popBackStackImmediate().not()) {
          owner.onStoriesOpened()
        }
        true
      }

    requireBinding.recycler.adapter = fastAdapter

    // The view is non-null inside onViewCreated, so InsetsPaddingApplier is always registered
    // here.
    this.view?.applyInsetsListener(InsetsPaddingApplier)

    viewModel.items.observe(viewLifecycleOwner) { items ->
      itemAdapter.set(items)
      // Replays the recycler's layout animation each time a new list arrives.
      requireBinding.recycler.scheduleLayoutAnimation()
    }

    viewModel.selectedLiveData.observe(viewLifecycleOwner) {
      // Each emission closes this screen; the pop is queued rather than immediate, and owner is
      // notified straight after.
      parentFragmentManager.popBackStack()
      owner.onStoriesClosed()
    }
  }

  override fun onStart() {
    super.onStart()
    clearLightStatusBar(0)
  }

  override fun onStop() {
    super.onStop()
    savedStatusBarColor?.let {
      setLightStatusBar(it)
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Saved here, before onStart alters the status bar.
    savedStatusBarColor = requireActivity().window.statusBarColor
    // Fills abstractViewModelFactory, which createViewModelFactory returns, so this must run
    // before the view model is created.
    selectServiceComponent(this).injectUiModule(this)

    // Target fragment first, then the chain of parent fragments, then the activity
    owner = targetFragment as? StoriesApi.StoriesListener
        ?: generateSequence(parentFragment) { it.parentFragment }.filterIsInstance<StoriesApi.StoriesListener>().firstOrNull()
        ?: activity as? StoriesApi.StoriesListener
        ?: error("Nor targetFragment, neither parentFragment (or activity) implements listener ${StoriesApi.StoriesListener::class.java}")
  }

  override fun createViewModelFactory(): InjectingViewModelFactory {
    return abstractViewModelFactory
  }

  override fun onDestroyView() {
    // fastAdapter outlives the view, so detaching it stops the old RecyclerView from staying
    // registered as its observer.
    requireBinding.recycler.adapter = null
    binding = null
    super.onDestroyView()
  }

  companion object {
    const val defaultIndex = 0
  }
}
