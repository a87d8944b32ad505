/*
 * Full-screen dialog that lists products, title rows and replacements in one list and reflects the
 * view model's streams as list contents, price texts, a loading button, child dialogs and
 * navigation. Toolbar, button and list clicks go to the view model, whose LiveData observers,
 * registered in onViewCreated, push results back to the screen. Child dialogs answer through the
 * listener interfaces this class implements, and each answer is forwarded to a view model method.
 * onAttach must run first, since it injects the view model factory and resolves the URL and back
 * listeners that the observers later call.
 */
package evnetro

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.replacement.ReplacementCancelDialog
import changeproduct.ReplacementDialogFragment
import com.google.android.material.appbar.MaterialToolbar
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.items.AbstractItem
import content.ContentStateViews
import app.dialog3.FullScreenDialogFragment
import app.util2.AddressMapper
import app.orders.navigation.OrdersNavigator
import app.products.replacement.RemoveReplacementDialogFragment
import app.search.EvneTroDialogFragment
import products.replacement.EvneTroViewModel
import ru.sysavik.client.core_ui.view.LoadingButton
import ru.sysavik.client.entity.replacement.ReplacedProduct
import ru.sysavik.express.android.R
import title.item.TitleItem
import app.viewmodel.InjectingViewModelFactory
import webview.WebNavigator

class EvneTroFragment :
    FullScreenDialogFragment<EvneTroViewModel>(
        EvneTroViewModel::class,
        R.layout.products_replacement_fragment_products_replacement
    ),
    EvneTroDialogFragment.DialogListener,
    ReplacementDialogFragment.ReplacementListener,
    RemoveReplacementDialogFragment.FeatureOwner,
    ReplacementCancelDialog.FeatureOwner {

    /**
     * The first list holds the content view ids and the second the progress view ids; views are
     * bound in onViewCreated, released in onDestroyView, and the state stream assigns to this
     * binder in between.
     */
    private val contentStateBinder = ContentStateViews(
        listOf(
            R.id.replacedProductsRecyclerView
        ),
        listOf(
            R.id.progressLinearLayout
        )
    )
    private val productsAdapter = ItemAdapter<ChangedProductItem>()
    private val suggestionsAdapter = ItemAdapter<TitleItem>()
    private val changesAdapter = ItemAdapter<ChangedProductItem>()
    /**
     * Combines the three adapters in this order, so one RecyclerView shows products first, then
     * title rows, then replacements.
     */
    private val fastAdapter = FastAdapter.with<AbstractItem<*>>(
        listOf<IAdapter<out AbstractItem<*>>>(
            productsAdapter, suggestionsAdapter, changesAdapter
        )
    ).apply {
        // Only product rows start a selection, but returning true for every item marks each click
        // as consumed, including clicks on title rows.
        onClickListener = { _, _, item, _ ->
            if (item is ChangedProductItem) {
                // The chosen row's model goes to the view model, whose selectedProduct stream then
                // opens the replacement dialog below.
                viewModel.selectProduct(item.model)
            }
            true
        }
    }

    /**
     * Both listeners are assigned only in onAttach; reading them before that throws because they
     * are lateinit.
     */
    private lateinit var owner: WebNavigator.UrlListener
    private lateinit var listener: WebNavigator.BackListener

    /**
     * Filled by the injection in onAttach and handed to the base class through
     * createViewModelFactory.
     */
    lateinit var abstractViewModelFactory: InjectingViewModelFactory
    lateinit var dependencyProvider: OrdersNavigator

    /**
     * Releases the bound views before the base class tears the view down, so the binder keeps no
     * views from a destroyed layout.
     */
    override fun onDestroyView() {
        contentStateBinder.clearViews()
        super.onDestroyView()
    }

    override fun onReplacementDone() {
        viewModel.approveWithoutChanges()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentStateBinder.bindViews(view)

        // The toolbar id comes from another module's R class. The navigation icon cancels, while
        // the clear menu item calls onBackClick; every menu click is reported as handled.
        requireView().findViewById<MaterialToolbar>(ru.sysavik.client.network.R.id.toolbar).run {
            setNavigationOnClickListener {
                viewModel.onCancelClick()
            }
            setOnMenuItemClickListener {
                if (it.itemId == R.id.item_clear) {
                    viewModel.onBackClick()
                }
                true
            }
        }


        requireView().findViewById<LoadingButton>(R.id.sendToCollectorButton).run {
            setOnClickListener {
                viewModel.onSendToCollectorClick()
            }
            setCallback {
                viewModel.onScreenShown()
            }
        }

        requireView().findViewById<RecyclerView>(R.id.replacedProductsRecyclerView).run {
            adapter = fastAdapter
        }

        // Each observer is tied to viewLifecycleOwner, so it stops with the view and is registered
        // again on every new view.
        with(viewModel) {
            state.observe(viewLifecycleOwner) {
                contentStateBinder.state = it
            }

            products.observe(viewLifecycleOwner) {
                productsAdapter.set(it)
            }

            messages.observe(viewLifecycleOwner) {
                suggestionsAdapter.set(it)
            }

            replacements.observe(viewLifecycleOwner) {
                changesAdapter.set(it)
            }

            // Any dialog already shown under the same tag is removed in the same transaction that
            // shows the new one, so at most one is open per tag. The selected product travels in
            // the arguments under "product_itself".
            selectedProduct.observe(viewLifecycleOwner) { product ->
                val transaction = childFragmentManager.beginTransaction()
                val previous = childFragmentManager
                    .findFragmentByTag("products_replacement_dialog_fragment_change_product_tag")
                if (previous != null) {
                    transaction.remove(previous)
                }
                val dialog = ReplacementDialogFragment()
                dialog.arguments = bundleOf("product_itself" to product)
                dialog.show(transaction, "products_replacement_dialog_fragment_change_product_tag")
            }

            // Uses the same remove-then-show pattern with its own tag to open the
            // partial-replacement removal dialog.
            confirmDialogEvents.observe(viewLifecycleOwner) {
                val transaction = childFragmentManager.beginTransaction()
                val previous = childFragmentManager
                    .findFragmentByTag("products_replacement_dialog_fragment_remove_products_partial_replacement_tag")
                if (previous != null) {
                    transaction.remove(previous)
                }
                RemoveReplacementDialogFragment().show(
                    transaction,
                    "products_replacement_dialog_fragment_remove_products_partial_replacement_tag"
                )
            }

            // The back stream opens the cancel dialog, replacing any earlier copy under the same
            // tag.
            back.observe(viewLifecycleOwner) {
                val transaction = childFragmentManager.beginTransaction()
                val previous = childFragmentManager
                    .findFragmentByTag("products_replacement_dialog_fragment_cancel_order_tag")
                if (previous != null) {
                    transaction.remove(previous)
                }
                ReplacementCancelDialog().show(transaction, "products_replacement_dialog_fragment_cancel_order_tag")
            }

            // The total sum goes into the old-price view, and the difference below goes into the
            // new-price view.
            totalSum.observe(viewLifecycleOwner) {
                requireView().findViewById<TextView>(R.id.oldPriceTextView).text = it
            }

            totalDiff.observe(viewLifecycleOwner) {
                requireView().findViewById<TextView>(R.id.newPriceTextView).text = it
            }

            loading.observe(viewLifecycleOwner) {
                requireView().findViewById<LoadingButton>(R.id.sendToCollectorButton).isLoading =
                    it
            }

            // Leaves through the back listener that onAttach resolved.
            finishEvents.observe(viewLifecycleOwner) {
                listener.onBack()
            }

            // The emitted value is shown as a toast first and then handed to the URL listener.
            orderNumber.observe(viewLifecycleOwner) {
                val context = requireContext()
                val message =
                    getString(R.string.products_replacement_fragment_products_replacement_changes_saved)
                val toastView = layoutInflater.inflate(
                    R.layout.view_custom_toast,
                    view.findViewById<ViewGroup>(R.id.custom_toast_container)
                )
                val titleTextView = toastView.findViewById<TextView>(R.id.titleTextView)
                titleTextView.text = message
                titleTextView.setTextColor(ContextCompat.getColor(context, R.color.black_100))
                val toast = Toast(context)
                // Pins the toast to the top of the screen across its full width, with no offset.
                toast.setGravity(Gravity.TOP or Gravity.FILL_HORIZONTAL, 0, 0)
                toast.duration = Toast.LENGTH_LONG
                toast.view = toastView
                toast.show()
                owner.onUrlSelected(it)
            }

            // Approval closes this dialog.
            approved.observe(viewLifecycleOwner) {
                dismiss()
            }

            // The cancel stream opens EvneTroDialogFragment, which reports back through the
            // listener interfaces this class implements.
            cancelEvents.observe(viewLifecycleOwner) {
                val transaction = childFragmentManager.beginTransaction()
                val previous = childFragmentManager
                    .findFragmentByTag("products_replacement_dialog_fragment_remove_products_tag")
                if (previous != null) {
                    transaction.remove(previous)
                }
                EvneTroDialogFragment().show(transaction, "products_replacement_dialog_fragment_remove_products_tag")
            }
        }
    }

    /**
     * Called by ReplacementDialogFragment with the product chosen as a replacement, which goes
     * straight to the view model.
     */
    override fun onProductReplaced(product: ReplacedProduct) {
        viewModel.replaceProduct(product)
    }

    override fun createViewModelFactory(): InjectingViewModelFactory {
        return abstractViewModelFactory
    }

    override fun onReplacementRemoved() {
        viewModel.confirmWithChanges()
    }

    /**
     * Unlike onReplacementDone, this dismisses right away rather than waiting for the approved
     * stream.
     */
    override fun onReplacementChosen() {
        viewModel.approveWithChanges()
        dismiss()
    }

    /**
     * Injection runs before the listeners are resolved, so the factory is set before the base
     * class can ask for it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        AddressMapper.provideComponent(this)
            .inject(this)

        // Each listener comes from the target fragment, else the first parent fragment implementing it, else the activity.
        owner = (targetFragment as? WebNavigator.UrlListener) ?: run {
            // Walks up from this fragment. If the current fragment has no parent, the activity is
            // checked; otherwise the parent becomes current and is tested. For example, with this
            // dialog inside fragment P in activity A, P is tested first and then A. If nothing
            // matches, found stays null and error throws, failing the attach.
            var fragment: Fragment = this@EvneTroFragment
            var found: WebNavigator.UrlListener? = null
            while (true) {
                if (fragment.parentFragment == null) {
                    found = activity as? WebNavigator.UrlListener
                    break
                }
                fragment = fragment.requireParentFragment()
                if (fragment is WebNavigator.UrlListener) {
                    found = fragment
                    break
                }
            }
            found
        } ?: error(
            "Nor targetFragment, neither parentFragment (or activity) implements listener " +
                WebNavigator.UrlListener::class.java.name
        )
        // Resolves the back listener with the same target, parent chain and activity search, and
        // throws the same way when none of them implements it.
        listener = (targetFragment as? WebNavigator.BackListener) ?: run {
            var fragment: Fragment = this@EvneTroFragment
            var found: WebNavigator.BackListener? = null
            while (true) {
                if (fragment.parentFragment == null) {
                    found = activity as? WebNavigator.BackListener
                    break
                }
                fragment = fragment.requireParentFragment()
                if (fragment is WebNavigator.BackListener) {
                    found = fragment as WebNavigator.BackListener
                    break
                }
            }
            found
        } ?: error(
            "Nor targetFragment, neither parentFragment (or activity) implements listener " +
                WebNavigator.BackListener::class.java.name
        )
    }
}
