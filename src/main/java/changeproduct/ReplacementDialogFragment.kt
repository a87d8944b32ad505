/*
 * Shows a dialog for replacing one product: a header with the product's picture, name, amount and
 * change status, then one list that stacks four sections, and a save button showing the price
 * difference. The view model drives the screen through LiveData observed in onViewCreated. The
 * fragment only renders those values and passes clicks, the decline radio button and save back to
 * it. When a replaced product arrives, the listener found in onAttach is told and the dialog
 * closes, so onAttach must have set that lateinit listener before then.
 */
package changeproduct

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.util2.AddressMapper
import app.checkout.PriceDifference
import androidx.lifecycle.Observer
import app.viewmodel.InjectingViewModelFactory
import formatting.formatPrice
import formatting.toImageUrl
import replacement.ui.describeAmount
import replacement.ui.describeChange
import com.bumptech.glide.Glide
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.items.AbstractItem
import com.mikepenz.fastadapter.select.SelectExtension
import com.mikepenz.fastadapter.select.getSelectExtension
import content.ContentStateViews
import core.base.BaseNetworkFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.products_replacement_dialog_fragment_change_product.*
import title.item.TitleItem
import evnetro.ReplacementProductItem
import ru.sysavik.client.entity.replacement.ReplacedProduct
import ru.sysavik.express.android.R

class ReplacementDialogFragment : BaseNetworkFragment<ChangeProductDialogViewModel>(
        ChangeProductDialogViewModel::class,
        R.layout.products_replacement_dialog_fragment_change_product
) {

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    private lateinit var featureOwner: ReplacementListener

    private val productItems = ItemAdapter<TitleItem>()
    private val replacementItems = ItemAdapter<ReplacementProductItem>()
    private val suggestedItems = ItemAdapter<TitleItem>()
    private val selectableItems = ItemAdapter<ReplacementProductItem>()
    /**
     * Sections appear in the order of this list: product header, not-replace items, suggested
     * header, then selectable items. Each ItemAdapter's set() replaces only its own section.
     */
    private val fastAdapter = FastAdapter.with(
            listOf(
                    productItems,
                    replacementItems,
                    suggestedItems,
                    selectableItems
            )
    ).apply {
        getSelectExtension().isSelectable = true
        // The Boolean passed on is true only when the clicked item is in the selectable section
        // and false for items of the not-replace section, so the view model can tell the two lists
        // apart.
        addEventHook(ReplacementProductItem.ItemClickHook { item: AbstractItem<*> ->
            val isSelected = selectableItems.adapterItems.contains(item)
            (item as? ReplacementProductItem)?.let { viewModel.selectReplacement(it, isSelected) }
        })
    }

    private val contentStateViews = ContentStateViews(
            listOf(R.id.productLayout),
            listOf(R.id.productProgressView, R.id.replacementProductsProgressView)
    )

    override fun dismissDialog() {
        dismiss()
    }

    override fun onDestroyView() {
        // Views bound in onViewCreated are released before super.onDestroyView runs.
        contentStateViews.clearViews()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentStateViews.bindViews(view)
        replacementProductsRecyclerView.adapter = fastAdapter
        closeImageView.setOnClickListener {
            dismiss()
        }
        saveButton.setOnClickListener {
            onSaveClicked()
        }
        removeProductRadioButton.setOnCheckedChangeListener { _, isChecked ->
            onRemoveCheckedChanged(isChecked)
        }

        viewModel.screenState.observe(viewLifecycleOwner, Observer {
            contentStateViews.state = it
        })

        viewModel.product.observe(viewLifecycleOwner, Observer { product ->
            Glide
                    .with(requireContext())
                    .load(product.picture?.toImageUrl())
                    .into(productImageView)
            productNameTextView.text = product.name
            costTextView.text =
                    product.describeAmount(requireContext(), product.desiredAmount)
            statusTextView.text = product.state.describeChange(requireContext(), product.unit)
            // The sale badge is hidden for every product shown here, whatever the product holds.
            saleImageView.visibility = View.GONE
        })

        viewModel.notReplaceHeader.observe(viewLifecycleOwner, Observer { showProducts(it) })
        viewModel.notReplaceItems.observe(viewLifecycleOwner, Observer {
            showReplacementProducts(
                    it
            )
        })
        viewModel.replacementHeader.observe(
                viewLifecycleOwner,
                Observer { showSuggestedProducts(it) }
        )
        viewModel.replacementItems.observe(
                viewLifecycleOwner,
        Observer { showSelectableProducts(it) }
        )

        viewModel.difference.observe(
                viewLifecycleOwner,
                Observer<PriceDifference> { priceDifference ->
                    saveButton.costText = priceDifference.price.formatPrice()
                    saveButton.status = priceDifference.status
                }
        )
        viewModel.declineEvent.observe(viewLifecycleOwner, Observer {
            // A decline clears every selection across all four sections at once, through the
            // select extension enabled on the adapter.
            fastAdapter.getExtension<SelectExtension<AbstractItem<out RecyclerView.ViewHolder>>>()!!.deselect()
        })
        viewModel.productSelected.observe(
                viewLifecycleOwner,
                Observer {
                    // CompoundButton only notifies its listener on a real change, so this write
                    // calls onDeclineChosen again only when the checked state differs from the
                    // current one.
                    removeProductRadioButton.isChecked = it
                }
        )

        viewModel.replacedProductEvent.observe(
                viewLifecycleOwner,
                Observer { replacedProduct ->
                    featureOwner.onProductReplaced(replacedProduct)
                    dismiss()
                }
        )

    }

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    @Suppress("DEPRECATION")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills abstractViewModelFactory, which createViewModelFactory returns. Because the field
        // is lateinit, reading it before this line runs throws.
        AddressMapper.provideComponent(this).inject(this)
        // The listener is looked up in this order: the target fragment, then the nearest ancestor
        // fragment that implements it, then the hosting activity once the root fragment is
        // reached. For example, if the dialog is shown from child B inside A and only A implements
        // it, B is skipped and A becomes the owner. If none qualifies, attaching fails with
        // IllegalStateException.
        featureOwner = targetFragment as? ReplacementListener
                ?: run {
                    // Walk up the parent chain; fall back to the activity at the root
                    var fragment: Fragment = this
                    var owner: ReplacementListener? = null
                    while (true) {
                        if (fragment.parentFragment == null) {
                            owner = activity as? ReplacementListener
                            break
                        }
                        fragment = fragment.requireParentFragment()
                        if (fragment is ReplacementListener) {
                            owner = fragment
                            break
                        }
                    }
                    owner ?: throw IllegalStateException(
                            "Nor targetFragment, neither parentFragment (or activity) " +
                                    "implements listener ${ReplacementListener::class.java.name}"
                    )
                }
    }

    private fun onRemoveCheckedChanged(isChecked: Boolean) {
        viewModel.onDeclineChosen(isChecked)
    }

    private fun onSaveClicked() {
        viewModel.applyReplacement()
    }

    private fun showReplacementProducts(products: List<ReplacementProductItem>) {
        replacementItems.set(products)
        // The list is made visible as soon as either item section arrives.
        replacementProductsRecyclerView.isVisible = true

    }

    private fun showProducts(products: List<TitleItem>) {
        productItems.set(products)
    }

    private fun showSelectableProducts(products: List<ReplacementProductItem>) {
        selectableItems.set(products)
        replacementProductsRecyclerView.isVisible = true

    }

    private fun showSuggestedProducts(products: List<TitleItem>) {
        suggestedItems.set(products)
    }

    interface ReplacementListener {

        fun onProductReplaced(product: ReplacedProduct)
    }

}
