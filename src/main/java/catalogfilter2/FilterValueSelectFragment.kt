/*
 * Shows a selectable list of filter values driven by FilterValueSelectViewModel and sends the
 * user's actions back to it. onAttach injects the view model factory and finds two hosts, a
 * ScreenRouter and a FeatureOwner. onCreate sets up FastAdapter selection from
 * viewModel.selectType, and onViewCreated attaches the adapter and turns the view model's LiveData
 * into toolbar, list and button state. closeEvents end in FeatureOwner.dismiss and navEvents in
 * ScreenRouter.openScreen. Injection has to come before the view model is first used, because
 * createViewModelFactory returns the injected factory.
 */
package catalogfilter2

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.catalog.FilterValueItem
import app.di9.FilterValueSelectViewModel
import app.navigation.ScreenRouter
import app.ui.listeners.DefaultLengthHolder
import app.viewmodel.InjectingViewModelFactory
import core.base.BaseFragment
import catalog.catalogComponent
import ru.sysavik.client.core_ui.view.LoadingButton
import ru.sysavik.express.android.R
import ui.backpress.addBackPressCallback
import com.google.android.material.appbar.MaterialToolbar
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.ISelectionListener
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.select.getSelectExtension
import javax.inject.Inject

class FilterValueSelectFragment :
    BaseFragment<FilterValueSelectViewModel>(
        viewModelClass = FilterValueSelectViewModel::class,
        layoutRes = R.layout.catalog_fragment_filter_value_select
    ) {

    companion object {

        const val DEFAULT_INDEX = 0
    }

    /**
     * Implemented by whichever host findListener locates; dismiss runs on every closeEvents
     * emission.
     */
    interface FeatureOwner {
        fun dismiss()
    }

    @Inject
    lateinit var viewModelFactory: InjectingViewModelFactory

    private lateinit var filterFeatureOwner: ScreenRouter
    private lateinit var featureOwner: FeatureOwner

    /**
     * Both adapters are fields, so they outlive the view, and the selection setup made in onCreate
     * persists across view recreation.
     */
    private val filtersAdapter = ItemAdapter<FilterValueItem>()
    private val fastAdapter = FastAdapter.with(filtersAdapter)

    /**
     * Detaching the adapter before super keeps the destroyed RecyclerView from holding a reference
     * to the longer-lived fastAdapter.
     */
    override fun onDestroyView() {
        requireView().findViewById<RecyclerView>(R.id.filtersRecyclerView).adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        requireView().findViewById<RecyclerView>(R.id.filtersRecyclerView).run {
            adapter = fastAdapter

            // The divider is posted to the button's message queue, so it is added after
            // onViewCreated returns rather than during it.
            requireView().findViewById<LoadingButton>(R.id.showProductsButton).post {
                addItemDecoration(
                    DividerItemDecoration(
                        context,
                        DividerItemDecoration.VERTICAL
                    )
                )
            }
            // Reports each item that becomes visible to the view model's trackItemShown.
            addOnScrollListener(FilterValueVisibleListener(this@FilterValueSelectFragment))
        }

        requireActivity().onBackPressedDispatcher
            .addBackPressCallback(requireActivity(), viewLifecycleOwner) {
                viewModel.onBackPressed()
                false
            }

        requireView().findViewById<LoadingButton>(R.id.showProductsButton).setIconRes(DefaultLengthHolder.defaultLength)
        // Notifies the view model first, then pops; if fragmentManager is null the call does
        // nothing.
        requireView().findViewById<LoadingButton>(R.id.showProductsButton).setOnClickListener {
            viewModel.onCloseRequested()
            fragmentManager?.popBackStack()
        }
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener {
                viewModel.onBackPressed()
                fragmentManager?.popBackStack()
            }
            // Returns true for every menu item, so all menu clicks count as handled, not just
            // itemReset.
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.itemReset -> viewModel.clearSelection()
                }
                true
            }
        }

        viewModel.title.observe(viewLifecycleOwner, Observer { requireView().findViewById<TextView>(R.id.toolbarTitle).text = it })
        viewModel.items.observe(viewLifecycleOwner, Observer { filtersAdapter.set(it) })
        viewModel.hasSelection.observe(viewLifecycleOwner, Observer { requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.findItem(R.id.itemReset).isEnabled = it })
        // The count value is ignored; the button always gets the same catalog_continue string.
        viewModel.selectedCount.observe(viewLifecycleOwner, Observer { requireView().findViewById<LoadingButton>(R.id.showProductsButton).text = resources.getString(R.string.catalog_continue) })
        // applyEnabled drives the loading spinner, not the enabled state.
        viewModel.applyEnabled.observe(viewLifecycleOwner, Observer { requireView().findViewById<LoadingButton>(R.id.showProductsButton).isLoading = it })

        viewModel.closeEvents.observe(viewLifecycleOwner, Observer { featureOwner.dismiss() })

        viewModel.navEvents.observe(viewLifecycleOwner, Observer { filterFeatureOwner.openScreen(it) })
    }

    override fun createViewModelFactory() = viewModelFactory

    /**
     * Injection must precede findListener and any viewModel access; either lookup throws
     * IllegalStateException if no host implements the type, so the host must implement both
     * ScreenRouter and FeatureOwner.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        catalogComponent(this).inject(this)

        filterFeatureOwner = findListener()
        featureOwner = findListener()
    }

    // Looks for T on the target fragment, then up the parent fragment chain, then on the activity.
    private inline fun <reified T : Any> findListener(): T {
        (targetFragment as? T)?.let { return it }
        var fragment: Fragment = this
        // The chain is climbed nearest first, so a closer parent that implements T wins over an
        // outer one.
        while (fragment.parentFragment != null) {
            fragment = fragment.requireParentFragment()
            if (fragment is T) return fragment
        }
        return activity as? T
            ?: throw IllegalStateException(
                "Nor targetFragment, neither parentFragment (or activity) implements listener ${T::class.java.simpleName}"
            )
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        fastAdapter.getSelectExtension().run {
            isSelectable = true
            selectWithItemUpdate = true
            // multiSelect is true only for SelectType.MULTI; any other type gives single
            // selection.
            multiSelect = viewModel.selectType == FilterValueSelectViewModel.SelectType.MULTI
            selectionListener = object : ISelectionListener<FilterValueItem> {
                // The selected flag is discarded; the view model gets only the item and works out
                // its state.
                override fun onSelectionChanged(item: FilterValueItem, selected: Boolean) {
                    viewModel.onSelectionChanged(item)
                }
            }
        }

        // Tracking fires only when item.isSelected is true at click time; the listener returns
        // true for every click.
        fastAdapter.onClickListener = { _, _, item, _ ->
            if (item.isSelected) {
                viewModel.trackItemTapped(item)
            }
            true
        }
    }
}
