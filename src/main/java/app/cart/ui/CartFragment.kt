/*
 * Shows the cart by feeding view-model LiveData into five item adapters stacked in one
 * FastAdapter, and sends taps, swipes and dialog answers back to the view model. onViewCreated
 * sets up the list, the hooks and every observer, and onResume and onPause report the screen's
 * visibility. Row refreshes depend on the adapters' order, because product positions are offset by
 * the items in the adapters placed before them. Checkout opens when dataEvents emits, and its
 * destruction makes the view model reload.
 */
package app.cart.ui

import selection.AddressSource
import address.selector.contract.AddressSelectorComponent
import webview.WebNavigator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartProductItem
import app.cart.CartSwipeCallback
import app.cart.NotAvailableCartItem
import app.cart.PromoAppliedItem
import app.cart.promocode.PromoCodeDialogFragment
import app.checkout.DeliveryType
import app.orders.navigation.OrdersNavigator
import app.viewmodel.InjectingViewModelFactory
import cart.missing.MissingProductsDialogFragment
import cart.viewmodel.CartViewModel
import cartinjection.CartComponentProvider
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import content.ContentState
import core.base.BaseFragment
import formatting.formatPrice
import ru.sysavik.client.core_ui.view.OrderingButton
import ru.sysavik.client.entity.cart.CartData
import ru.sysavik.client.entity.cart.PromoCode
import ru.sysavik.express.android.R

/**
 * The CART tab: the basket's products with their quantities, the unavailable ones, the
 * free-delivery and minimum-order thresholds, the promo code, bonus points and the shop's status,
 * and the ordering button. Everything it shows comes from [CartViewModel].
 */
class CartFragment : BaseFragment<CartViewModel>(CartViewModel::class, R.layout.cart_fragment),
    PromoCodeDialogFragment.PromoCodeListener,
    MissingProductsDialogFragment.Listener {

    companion object {
        /**
         * A row index of -1 fails the index >= 0 check in the itemUpdated observer, so it
         * refreshes no row.
         */
        const val DEFAULT_ROW_INDEX = -1
        /**
         * These tags let a dialog fragment be found in the child fragment manager; only the
         * promo-code dialog is looked up before it is shown.
         */
        private const val PROMO_CODE_DIALOG_TAG = "PROMO_CODE_DIALOG_TAG"
        private const val MISSING_PRODUCTS_DIALOG_TAG = "MISSING_PRODUCTS_DIALOG_TAG"
        private const val ORDER_CHECKOUT_TAG = "ORDER_CHECKOUT_TAG"
    }

    /**
     * Must be assigned before the base class calls createViewModelFactory, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: InjectingViewModelFactory

    lateinit var ordersFeatureApi: OrdersNavigator

    /** The web feature API (the replacement screen), handed in by the cart component. */
    lateinit var evneTroFeatureApi: WebNavigator

    /** The address selector's feature API (its pickup screens), handed in by the cart component. */
    lateinit var addressSelectorFeatureApi: AddressSelectorComponent

    /**
     * A public name for the base class's viewModel, for code that is handed this fragment, such as
     * the event hooks.
     */
    val cartViewModel: CartViewModel
        get() = viewModel

    private val promoAdapter = ItemAdapter<IItem<out RecyclerView.ViewHolder>>()
    private val deliveryPriceAdapter = ItemAdapter<IItem<out RecyclerView.ViewHolder>>()
    private val orderPriceAdapter = ItemAdapter<IItem<out RecyclerView.ViewHolder>>()
    val cartProductsAdapter = ItemAdapter<IItem<out RecyclerView.ViewHolder>>()
    private val notAvailableAdapter = ItemAdapter<IItem<out RecyclerView.ViewHolder>>()

    /**
     * The list order is the display order: delivery price, order price, products, unavailable
     * products, then promo. The products adapter sits at order 2, and the itemUpdated observer
     * relies on that.
     */
    val cartFastAdapter: FastAdapter<IItem<out RecyclerView.ViewHolder>> = FastAdapter.with(
        listOf(deliveryPriceAdapter, orderPriceAdapter, cartProductsAdapter, notAvailableAdapter, promoAdapter)
    )

    override fun createViewModelFactory(): InjectingViewModelFactory = viewModelFactory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        CartComponentProvider.component(this).bindRouter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.cartRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = cartFastAdapter
        cartFastAdapter.addEventHook(PromoViewHook(this))
        cartFastAdapter.addEventHook(CloseButtonHook(this))
        cartFastAdapter.addEventHook(ProductDetailHook(this))
        // The tab host shows the count as the CART tab's badge.
        viewModel.cartCount.observe(viewLifecycleOwner) { count ->
            generateSequence(parentFragment) { it.parentFragment }
                .filterIsInstance<AddressSource.AddressListListener>().firstOrNull()?.onCartCountChanged(count)
        }
        // Swipes on any row go to RemoveSwipeCallback, which asks before removing anything.
        ItemTouchHelper(RemoveSwipeCallback()).attachToRecyclerView(recyclerView)

        view.findViewById<TextView>(R.id.clearCartTextView).setOnClickListener { showClearCartDialog() }
        view.findViewById<OrderingButton>(R.id.orderingButton).setOnClickListener { onOrderingButtonClick() }

        with(viewModel) {
            state.observe(viewLifecycleOwner) { showState(it) }
            cartList.observe(viewLifecycleOwner) { cartProductsAdapter.set(it) }
            itemNotAvailableCart.observe(viewLifecycleOwner) { notAvailableAdapter.set(it) }
            priceItems.observe(viewLifecycleOwner) { deliveryPriceAdapter.set(it) }
            orderPriceItems.observe(viewLifecycleOwner) { orderPriceAdapter.set(it) }
            // A new promo list is shown only while no code is applied, because showPromo prefers
            // the current promoCode value.
            promoItems.observe(viewLifecycleOwner) { showPromo(promoCode.value) }
            promoCode.observe(viewLifecycleOwner) { showPromo(it) }
            cartWithDeliveryPrice.observe(viewLifecycleOwner) {
                view.findViewById<TextView>(R.id.totalTextView).text =
                    getString(R.string.cart_total, it.cartData.priceWithDiscount.formatPrice())
            }
            // index is a product position, and the item counts of the two adapters before the
            // products are added to it. With one delivery-price row and two order-price rows,
            // index 3 refreshes position 6.
            itemUpdated.observe(viewLifecycleOwner) { (index, _, _) ->
                if (index >= 0) cartFastAdapter.notifyAdapterItemChanged(cartFastAdapter.getPreItemCountByOrder(2) + index)
            }
            disEnabledButton.observe(viewLifecycleOwner) { (buttonState, item) ->
                with(view.findViewById<OrderingButton>(R.id.orderingButton)) {
                    // Below the minimum the button tells the sum still missing: minimum less the cart's price.
                    currentPrice = item.cartPrice
                    // Prices are formatted here; the weight, the work time and the order bounds
                    // pass through unchanged.
                    previousPrice = item.priceBorders.minOrderPrice
                    maxPrice = item.priceBorders.maxOrderPrice
                    weight = item.overWeight
                    workTime = item.workTime
                    discountedCost = item.priceWithDelivery.formatPrice()
                    cost = item.fullPriceWithDelivery.formatPrice()
                    state = buttonState
                }
            }
            bonusPoint.observe(viewLifecycleOwner) { bonus ->
                with(view.findViewById<TextView>(R.id.bonusTextView)) {
                    // The view is hidden when bonusPoints is null, yet its text is still set, with
                    // 0 in place of the missing value.
                    isVisible = bonus?.bonusPoints != null
                    text = getString(R.string.cart_bonus_points, bonus?.bonusPoints?.toInt() ?: 0)
                }
            }
            shopWorkStatus.observe(viewLifecycleOwner) { (_, workTime) ->
                view.findViewById<TextView>(R.id.shopWorkTimeTextView).text =
                    getString(R.string.cart_shop_work_time, workTime.start, workTime.end)
            }
            // deliveryTime is cut to an Int for the string, and visibility follows
            // currentAddressType as read when this info arrives.
            shopDeliveryInfo.observe(viewLifecycleOwner) { info ->
                view.findViewById<TextView>(R.id.deliveryIntervalTextView).text =
                    getString(R.string.cart_delivery_interval, info.deliveryTime.toInt())
                // A pickup shop has no delivery time.
                view.findViewById<TextView>(R.id.deliveryIntervalTextView).isVisible = currentAddressType != DeliveryType.PICKUP
            }
            // Each emission shows a new dialog, because, unlike the promo-code dialog, no open one
            // is looked up by tag.
            notAvailableCount.observe(viewLifecycleOwner) { showMissingProductsDialog(it) }
            registrationRequired.observe(viewLifecycleOwner) { showRegistrationDialog() }
            dataEvents.observe(viewLifecycleOwner) { cartData -> openCheckout(cartData) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reported on every resume; onPause reports the hiding before the base class pauses.
        viewModel.onScreenShown()
    }

    override fun onPause() {
        viewModel.onScreenHidden()
        super.onPause()
    }

    private fun showState(state: ContentState) {
        val view = requireView()
        // Each of the three views is visible for one state only, so PROGRESS shows just the
        // progress bar and CONTENT just the content layout.
        view.findViewById<ProgressBar>(R.id.cartProgressBar).isVisible = state == ContentState.PROGRESS
        view.findViewById<TextView>(R.id.emptyCartTextView).isVisible = state == ContentState.EMPTY
        view.findViewById<View>(R.id.cartContentLayout).isVisible = state == ContentState.CONTENT
    }

    private fun showPromo(promoCode: PromoCode?) {
        // An applied code replaces the promo list with a single applied item. With no code, the
        // view model's latest promo list is shown, or nothing if that list has not emitted yet.
        if (promoCode != null) {
            promoAdapter.set(listOf(PromoAppliedItem(promoCode)))
        } else {
            promoAdapter.set(viewModel.promoItems.value ?: emptyList())
        }
    }

    fun showPromoCodeDialog() {
        // The tag check keeps a second tap from stacking a second promo-code dialog while one is
        // open.
        if (childFragmentManager.findFragmentByTag(PROMO_CODE_DIALOG_TAG) == null) {
            PromoCodeDialogFragment().show(childFragmentManager, PROMO_CODE_DIALOG_TAG)
        }
    }

    private fun showMissingProductsDialog(count: Int) {
        // The view model hears of the showing first; the dialog gets the count as its only
        // argument.
        viewModel.onUnavailableDialogShown()
        MissingProductsDialogFragment().apply {
            arguments = bundleOf("ended product count arg" to count)
        }.show(childFragmentManager, MISSING_PRODUCTS_DIALOG_TAG)
    }

    private fun showClearCartDialog() {
        // Confirming logs through analytic and then clears the cart, and cancelling logs through
        // analyticDelivery. Closing the dialog without pressing a button calls neither.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.cart_clear_question)
            .setPositiveButton(R.string.cart_clear) { _, _ ->
                viewModel.analytic()
                viewModel.onClearCartClick()
            }
            .setNegativeButton(R.string.cart_cancel) { _, _ -> viewModel.analyticDelivery() }
            .show()
    }

    private fun showRegistrationDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.cart_sign_in_question)
            .setPositiveButton(R.string.cart_sign_in) { _, _ -> viewModel.onRegistrationApproved() }
            .setNegativeButton(R.string.cart_cancel, null)
            .show()
    }

    private fun onOrderingButtonClick() {
        // item is the last emitted button data, and it stays null until disEnabledButton has
        // emitted.
        val button = requireView().findViewById<OrderingButton>(R.id.orderingButton)
        val item = viewModel.disEnabledButton.value?.second
        if (item != null) {
            // The third value is how far the cart is over the maximum: a 5200 price with a 5000
            // maximum gives 200, and a cart under the maximum gives a negative number.
            viewModel.onOrderingButtonClick(
                button.state, item.overWeight, item.cartPrice - item.priceBorders.maxOrderPrice,
                item.priceBorders.minOrderPrice, item.cartPrice, item.maxVolume
            )
        }
        // Checkout is requested when the button is in its DEFAULT or DISCOUNTED state, or when no
        // button data has arrived yet; in that last case the ordering report above is skipped.
        if (button.state == OrderingButton.State.DEFAULT || button.state == OrderingButton.State.DISCOUNTED ||
            item == null
        ) {
            viewModel.onCheckoutClick()
        }
    }

    /**
     * Checkout is the orders feature's screen (OrdersNavigator.createOrderCheckoutFragment); the
     * cart hands it the CartData.
     */
    private fun openCheckout(cartData: CartData) {
        // The orders feature builds the checkout screen from this CartData, and it is shown as a
        // child of this fragment.
        val checkout = ordersFeatureApi.createOrderCheckoutFragment(cartData)
        // Back from checkout the cart is shown again: a placed order has emptied the basket.
        checkout.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) viewModel.onScreenShown()
        })
        checkout.show(childFragmentManager, ORDER_CHECKOUT_TAG)
    }

    /**
     * These three callbacks and onBack are empty; the cart reacts only through onCartUpdated and
     * onProceed.
     */
    override fun onPromoCodeAdded(promoCode: PromoCode) {}

    override fun onDoneButtonEnabled() {}

    override fun onCloseRequested() {}

    override fun onCartUpdated(cartData: CartData) {
        viewModel.updateCartAfterPromoCodeApplied(cartData)
    }

    override fun onProceed() {
        viewModel.onContinueWithoutUnavailableClick()
    }

    override fun onBack() {}

    /**
     * A swiped row asks before it is removed; a cancelled removal slides the row back.
     */
    private inner class RemoveSwipeCallback : CartSwipeCallback() {
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            super.onSwiped(viewHolder, direction)
            // The position is taken when the swipe ends, and both the confirm path and the cancel
            // path reuse it.
            val position = viewHolder.bindingAdapterPosition
            val item = cartFastAdapter.getItem(position)
            viewModel.onDeleteDialogShown()
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.cart_remove_question)
                .setPositiveButton(R.string.cart_remove) { _, _ ->
                    viewModel.onDeleteDialogConfirmed()
                    when (item) {
                        is CartProductItem -> {
                            // A product is deleted through the view model, and then its row's
                            // remove text is clicked, so the row's own click handling also runs.
                            // An unavailable item gets only the click.
                            viewModel.onCartItemDelete(item.model.actualCart)
                            viewHolder.itemView.findViewById<TextView>(R.id.removeTextView).performClick()
                        }
                        is NotAvailableCartItem ->
                            viewHolder.itemView.findViewById<TextView>(R.id.removeNotAvailableTextView).performClick()
                    }
                }
                .setNegativeButton(R.string.cart_cancel) { _, _ ->
                    viewModel.onDeleteDialogCanceled()
                    // Redrawing the item at its position puts the swiped row back in place;
                    // dismissing the dialog outside its buttons does the same through the cancel
                    // listener.
                    cartFastAdapter.notifyAdapterItemChanged(position)
                }
                .setOnCancelListener {
                    viewModel.onDeleteDialogCanceled()
                    cartFastAdapter.notifyAdapterItemChanged(position)
                }
                .show()
        }
    }
}
