/*
 * Shows a product in a bottom sheet whose view model supplies every piece of content through
 * observed live data: name, prices, offer, nutrition, texts, specifications, gallery and basket
 * state. onAttach injects the view-model factory, and onViewCreated binds the state views, wires
 * the clicks and registers one observer per view-model stream. Clicks on the basket button, the
 * photo and the gallery pages go to the view model. The view model answers through events that
 * dismiss the sheet, show dialogs or open a full-screen image sheet. The companion builds
 * instances that carry either an article with breadcrumbs or a promo code in their arguments.
 */
package app.productdetail.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.viewpager2.widget.ViewPager2
import app.checkout.NutritionProperty
import android.app.AlertDialog
import app.dialog2.DialogHelper
import app.dialog3.BaseBottomSheetFragment
import formatting.toImageUrl
import formatting.formatPrice
import app.extensions.formatSale
import app.extensions.formatValue
import catalog.catalogComponent
import app.extensions.showDialog
import app.gallery.ProductImagesItem
import app.images.AdultImageTransformation
import app.product.ProductDetail
import app.viewmodel.InjectingViewModelFactory
import app.viewmodels.ProductDetailViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import content.ContentStateViews
import javax.inject.Inject
import kotlinx.android.synthetic.main.catalog_fragment_product_detail.*
import ru.sysavik.client.core_ui.view.CounterView
import ru.sysavik.express.android.R

/**
 * Карточка товара - bottom sheet с полной информацией о товаре
 * Отображает фотографии, описание, характеристики, цены и кнопку добавления в корзину
 */
class ProductDetailFragment : BaseBottomSheetFragment<ProductDetailViewModel>(
    ProductDetailViewModel::class,
    R.layout.catalog_fragment_product_detail
) {

    /**
     * Set in onAttach by catalogComponent injection; because it is lateinit, reading it before
     * then throws.
     */
    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    /**
     * Holds two id groups: the scroll content with the bottom controls, and the two progress
     * views. Its state is taken from viewModel.basketState.
     */
    private val stateController = ContentStateViews(
        listOf(R.id.contentScrollView, R.id.bottomControlsLayout),
        listOf(R.id.contentProgressView, R.id.contentBottomProgressView)
    )

    /**
     * Gallery pages for productImagesViewPager; setUpPhotos fills it only when the product has
     * several images.
     */
    private val adapter = ItemAdapter<ProductImagesItem>()
    private val fastItemAdapter = FastAdapter.with(adapter).apply {
        // A click on any page opens the carousel at the pager's currentItem rather than at the
        // clicked item's position; returning true marks the click as handled.
        onClickListener = { _, _, _, _ ->
            viewModel.updateGalleryCarousel(productImagesViewPager.currentItem)
            true
        }
    }

    /**
     * Releases the bound views before the base class tears down the view, so stateController keeps
     * no views from an old view lifecycle.
     */
    override fun onDestroyView() {
        stateController.clearViews()
        super.onDestroyView()
    }

    override fun onResume() {
        // Asks the view model to finish a pending add each time the sheet resumes, before the base
        // class's onResume runs.
        viewModel.performPendingAdd()
        super.onResume()
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // Binding comes first so that basketState, observed below, has views to switch.
        stateController.bindViews(v)
        toolbar.setNavigationOnClickListener {
            dismiss()
        }
        basketButton.setOnClickListener {
            onBasketButtonClicked()
        }
        counterView.setListener(CounterListener(this))

        productImagesViewPager.adapter = fastItemAdapter
        // A cart event closes the sheet and then shows an out-of-stock alert; its only button has
        // no listener, so pressing it just closes the alert.
        viewModel.showCartEvent.observe(viewLifecycleOwner) {
            dismiss()
            showDialog(
                AlertDialog.Builder(requireContext())
                .setTitle(R.string.catalog_dialog_product_is_out_of_stock_title)
                .setMessage(R.string.catalog_dialog_product_is_out_of_stock_message)
                .setIcon(R.drawable.catalog_ic_sad_rectangle)
                .setPositiveButton(R.string.catalog_button_move_to_catalog, null)
                .create())
        }
        photoImageView.setOnClickListener {
            onImagePageSelected()
        }
        // A true value also sends the product analytics report; the available stream below sends
        // the same report when it turns true.
        viewModel.addToCartVisible.observe(viewLifecycleOwner) { visible ->
            if (visible) {
                viewModel.reportProductAnalytics()
            }
            basketButton.visibility = if (visible) View.VISIBLE else View.GONE
        }
        viewModel.addInProgress.observe(viewLifecycleOwner) { inProgress ->
            basketButton.visibility = View.GONE
            buttonProgressBar.visibility = if (inProgress) View.VISIBLE else View.GONE
        }
        // The value is true when the product is out of stock: true hides the controls group and
        // shows outOfStockButton, and false does the reverse.
        viewModel.inStock.observe(viewLifecycleOwner) { isOutStock ->
            controlsGroup.visibility = if (isOutStock) View.GONE else View.VISIBLE
            outOfStockButton.visibility = if (!isOutStock) View.GONE else View.VISIBLE
        }

        viewModel.gallery.observe(viewLifecycleOwner) {
            setUpPhotos(it)
        }

        viewModel.productName.observe(viewLifecycleOwner) {
            nameTextView.text = it
        }

        viewModel.price.observe(viewLifecycleOwner) {
            amountTextView.text = it
            // The dot separator shows only when the price string is not empty.
            dotTextView.isVisible = it.isNotEmpty()
        }

        viewModel.articleNumber.observe(viewLifecycleOwner) {
            articleNumberTextView.text = getString(R.string.catalog_product_detail_article_number, it)
        }

        // Each nutrition value is matched by property code to one of four text views. Codes other
        // than proteins, fats, carbohydrates and energy are ignored, and a view whose code is
        // absent keeps its previous text.
        viewModel.nutrition.observe(viewLifecycleOwner) { block ->
            for (value in block.values) {
                when (value.propertyCode) {
                    NutritionProperty.PROTEINS.propertyCode -> squirrelsTextView.text = value.value.formatValue()
                    NutritionProperty.FATS.propertyCode -> fatsTextView.text = value.value.formatValue()
                    NutritionProperty.CARBOHYDRATES.propertyCode -> carbohydratesTextView.text = value.value.formatValue()
                    NutritionProperty.ENERGY.propertyCode -> kCalTextView.text = value.value.formatValue()
                }
            }
        }

        viewModel.description.observe(viewLifecycleOwner) {
            // Only the literal "<br />" tag is removed; other markup stays in the text. An empty
            // description hides both the text and its title.
            descriptionTextView.text = it.replace("<br />", "")
            descriptionTextView.isVisible = it.isNotEmpty()
            titleDescriptionTextView.isVisible = it.isNotEmpty()
        }

        viewModel.subtitle.observe(viewLifecycleOwner) {
            // Same handling as the description: the tag is stripped, and an empty value hides the
            // text with its title.
            manufacturedTextView.text =  it.replace("<br />", "")
            manufacturedTextView.isVisible = it.isNotEmpty()
            titleManufacturedTextView.isVisible = it.isNotEmpty()
        }

        viewModel.structure.observe(viewLifecycleOwner) {
            structureTextView.text = it
            structureTextView.isVisible = it.isNotEmpty()
            titleContentTextView.isVisible = it.isNotEmpty()
        }

        viewModel.blocks.observe(viewLifecycleOwner) {
            specificationsLayout.addSpecifications(it)
        }

        // With an unchanged price, only priceTextView shows the current price. Otherwise the sale
        // badge shows the discount, and the sale layout shows the current price as new and
        // previousPrice as old. For example, a discounted offer whose previousPrice is null shows
        // the new price beside an empty old price.
        viewModel.offer.observe(viewLifecycleOwner) { offer ->
            salePriceLayout.isVisible = !offer.isPriceUnchanged
            saleTextView.isVisible = !offer.isPriceUnchanged
            priceTextView.isVisible = offer.isPriceUnchanged
            if (priceTextView.isVisible) {
                priceTextView.text = offer.currentPrice.formatPrice()
            }
            if (saleTextView.isVisible) {
                valueSaleTextView.text = offer.discount.formatSale()
            }
            if (salePriceLayout.isVisible) {
                newPriceTextView.text = offer.currentPrice.formatPrice()
                oldPriceTextView.text = offer.previousPrice?.formatPrice() ?: ""
            }
        }

        viewModel.isBusy.observe(viewLifecycleOwner) { busy ->
            counterView.isVisible = busy
        }

        // The counter update is posted to the counter view's queue, so it runs on a later turn of
        // the main thread rather than inside the observer call.
        viewModel.offerAdded.observe(viewLifecycleOwner) { (offer, count) ->
            counterView.apply {
                post(OfferCounterUpdate(this, offer, count, this@ProductDetailFragment))
            }
        }

        viewModel.hasNutritionInfo.observe(viewLifecycleOwner) { hasInfo ->
            foodValueCardLayout.isVisible = hasInfo
            titleFoodValueTextView.isVisible = hasInfo
        }

        // Each basketState value is handed to stateController, which switches between its content
        // and progress groups.
        viewModel.basketState.observe(viewLifecycleOwner) {
            stateController.state = it
        }

        viewModel.available.observe(viewLifecycleOwner) { isAvailable ->
            if (isAvailable) {
                viewModel.reportProductAnalytics()
            }
            basketButton.isClickable = isAvailable
        }

        viewModel.registrationRequest.observe(viewLifecycleOwner) {
            // Anonymous users get a registration dialog; only the positive button reports back,
            // through onRegistrationApproved.
            showDialog(
                DialogHelper.createDialog(
                    this,
                    R.string.catalog_dialog_you_are_anonymous,
                    R.string.catalog_dialog_need_registration,
                    R.string.catalog_dialog_positive_registration,
                    R.string.catalog_dialog_negative_registration,
                    positiveOnClickListener = {
                        viewModel.onRegistrationApproved()
                    }
                ))
        }

        // While the count loads, the progress bar takes the basket button's place.
        viewModel.countLoading.observe(viewLifecycleOwner) { isLoading ->
            buttonProgressBar.isVisible = isLoading
            basketButton.isVisible = !isLoading
        }

        viewModel.countValue.observe(viewLifecycleOwner) { count ->
            counterView.setCountSilently(count)
        }
        // Each media event opens a new full-image sheet with the item stored under
        // "product_images". Any sheet already tagged "product_full_image_fragment" is removed in
        // the same transaction that shows the new one, so at most one such sheet stays on the
        // parent fragment manager. The target fragment with request code 1 lets that sheet address
        // this fragment.
        viewModel.mediaSlider.observe(viewLifecycleOwner) { item ->
            ProductFullImageFragment().also {
                it.arguments = bundleOf("product_images" to item)
                val transaction = parentFragmentManager.beginTransaction()
                parentFragmentManager.findFragmentByTag("product_full_image_fragment")?.let { fragment ->
                    transaction.remove(fragment)
                }
                it.setTargetFragment(
                    this,
                    1
                )
                it.show(transaction, "product_full_image_fragment")
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs right after attach, which fills abstractViewModelFactory before
        // onViewCreated.
        catalogComponent(this).inject(this)
    }

    /**
     * Closes this sheet when the base class asks for its dialog to be dismissed.
     */
    override fun dismissDialog() {
        dismiss()
    }

    /**
     * Adult products get AdultImageTransformation on both the main photo and the small photo,
     * while other products load untransformed.
     */
    private fun setUpPhotos(productDetail: ProductDetail) {
        var selectedPosition = 0

        val requestOptions =
            if (productDetail.isAdult) {
                RequestOptions.bitmapTransform(AdultImageTransformation())
            } else {
                RequestOptions.noTransformation()
            }

        // With several images, the pager gets the gallery items and the dot tabs follow it. With
        // one image, singleImageUrl is loaded straight into photoImageView and the pager is
        // hidden.
        if (productDetail.isMultipleImage) {
            adapter.set(productDetail.galleriesItem)
            tabDots.attachToPager(productImagesViewPager)
        } else {
            Glide.with(photoImageView)
                .load(productDetail.singleImageUrl.toImageUrl())
                .error(2131231321)
                .apply(requestOptions)
                .into(photoImageView)
        }
        productImagesViewPager.isVisible = productDetail.isMultipleImage
        productImagesViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectedPosition = position
            }
        })

        // The small photo always loads singleImageUrl. Both listener callbacks return false, so
        // Glide goes on with its default handling of failures and loaded images.
        Glide.with(smallPhotoImageView)
            .load(productDetail.singleImageUrl.toImageUrl())
            .apply(requestOptions)
            .addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }
            })
            .into(smallPhotoImageView)
        // The small photo shows once the content is scrolled, from scrollY 1 upward, and hides
        // again at scrollY 0.
        contentScrollView.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            smallPhotoImageView.isVisible = scrollY > 0
        }

    }

    /**
     * Opens the carousel at the pager's current page, the same call that a gallery item click
     * makes.
     */
    private fun onImagePageSelected() {
        viewModel.updateGalleryCarousel(productImagesViewPager.currentItem)
    }

    /**
     * The view model performs the add, and the fragment only reacts to the streams observed in
     * onViewCreated.
     */
    private fun onBasketButtonClicked() {
        viewModel.addToBasket()
    }

    /**
     * Factory methods for the product detail screen
     */
    companion object Factory {

        /**
         * Creates fragment with argument
         *
         * @param article product article
         */
        fun newInstance(article: String, breadcrumbs: List<String>) =
            ProductDetailFragment().also {
                // Both values go into the arguments bundle, so they survive recreation of the
                // fragment.
                it.arguments = bundleOf(
                    "product_article" to article,
                    "product_breadcrubs" to breadcrumbs
                )
            }

        /**
         * Creates fragment for promo product
         *
         * @param code product code
         */
        fun newPromoInstance(code: String): ProductDetailFragment = ProductDetailFragment()
            .also {
                // A promo instance carries a product code instead of an article, and
                // is_promocode_applied always starts as false.
                it.arguments = bundleOf(
                    "product_code" to code,
                    "is_promocode_applied" to false
                )
            }
    }
}
