/*
 * Full-screen dialog for picking an address. Typed text goes to the view model, and its suggestion
 * list fills a FastAdapter-backed RecyclerView. A click on a suggestion reaches the view model
 * through ItemClickHandler. When addressItemsState then emits a GeoObject, the fragment passes it
 * to a FeatureOwner and dismisses itself. The owner is found in onAttach, after injection, so it
 * must be the target fragment, an ancestor fragment or the activity.
 */
package app.address

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.addressselector.viewmodel.AddressSelectorViewModel
import app.dialog3.FullScreenDialogFragment
import app.ui.listeners.FocusRunnable
import app.viewmodel.InjectingViewModelFactory
import app.di11.NavigatorProvider
import address.AddressItem
import androidx.lifecycle.Observer
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.yandex.mapkit.GeoObject
import javax.inject.Inject
import ru.sysavik.client.core_ui.view.InputTextLayoutView
import ru.sysavik.client.network.R as NetworkR
import ru.sysavik.express.android.R

@Suppress("LeakingThis")
class AddressSelectorFragment : FullScreenDialogFragment<AddressSelectorViewModel>(
    AddressSelectorViewModel::class,
    R.layout.address_selector_fragment_address_selector
) {

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    private lateinit var featureOwner: FeatureOwner
    private val itemAdapter = ItemAdapter<AddressItem>()
    private val fastAdapter: FastAdapter<AddressItem> = FastAdapter.with(itemAdapter)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<MaterialToolbar>(NetworkR.id.toolbar)
            .setNavigationOnClickListener { dismiss() }

        requireView().findViewById<InputTextLayoutView>(
            R.id.addressInputTextLayoutView
        ).apply {
            addTextChangeListener {
                viewModel.onAddressTextChanged(it)
            }
            requestFocus()
            val valueEditText = findViewById<TextInputEditText>(R.id.valueEditText)
            // The layout is focused at once, but the edit text's FocusRunnable is posted to the
            // view's message queue, so it runs later rather than immediately.
            valueEditText.post(
                FocusRunnable(
                    valueEditText
                )
            )
        }
        fastAdapter.apply {
            onClickListener = ItemClickHandler(
                viewModel
            )
        }

        requireView().findViewById<RecyclerView>(R.id.addressRecyclerView).adapter = fastAdapter

        // Each new suggestion list replaces all of the adapter's items through setAdapter.
        viewModel.addressItemsLiveData.observe(viewLifecycleOwner, Observer(::setAdapter))
        viewModel.addressItemsState.observe(
            viewLifecycleOwner,
            Observer { geoObject ->
                featureOwner.onFeatureSelected(geoObject)
                // The dialog closes right after the owner is notified, so each emitted selection
                // ends the dialog.
                dismiss()
            }
        )
    }

    private fun setAdapter(items: List<AddressItem>) {
        itemAdapter.set(items)
    }

    override fun createViewModelFactory(): InjectingViewModelFactory {
        return abstractViewModelFactory
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        NavigatorProvider.getNavigator(this).inject(this)

        // The owner is set here, before onViewCreated registers the observer that uses it, and
        // findOwner throws if no candidate implements FeatureOwner.
        featureOwner = findOwner()
    }

    /**
     * The search order is targetFragment first, then each parent fragment from the nearest
     * outward, then the activity, and the first that is a T wins. For example, with no target and
     * a parent that implements T, that parent is returned even if the activity also implements T.
     */
    private inline fun <reified T> findOwner(): T {
        (targetFragment as? T)?.let { return it }

        var fragment: Fragment = this
        while (fragment.parentFragment != null) {
            fragment = fragment.requireParentFragment()
            if (fragment is T) return fragment
        }
        if (activity is T) return activity as T

        throw IllegalStateException(
            "Nor targetFragment, neither parentFragment " + "(or activity) implements listener ${T::class.java}"
        )
    }

    interface FeatureOwner {
        fun onFeatureSelected(geoObject: GeoObject)
    }


    companion object {
        const val DEFAULT_INDEX = 0
    }
}
