/*
 * Shows product photos in a bottom sheet, either as a swipeable looping pager or as one zoomable
 * image. onViewCreated attaches a FastAdapter and a page listener that share an IntRef with the
 * pager. After that, view model LiveData drive the content. An image list fills the adapter, hides
 * the single image and picks the start page. A main image URL loads into the zoomable view and
 * hides the pager. Both the close button and the view model's click event dismiss the sheet.
 */
package app.productdetail.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import app.dialog3.BaseBottomSheetFragment
import app.gallery.ProductImagesItem
import app.viewmodel.InjectingViewModelFactory
import app.viewmodels.ProductImagesViewModel
import com.bumptech.glide.Glide
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.ortiz.touchview.TouchImageView
import kotlin.jvm.internal.Ref
import ru.sysavik.client.core_ui.view.viewpager_indicator.ScrollingPagerIndicator
import ru.sysavik.express.android.R
import catalog.catalogComponent
import formatting.toImageUrl

class ProductFullImageFragment :
    BaseBottomSheetFragment<ProductImagesViewModel>(
        ProductImagesViewModel::class, R.layout.catalog_fragment_product_full_image
    ) {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Set by injection in onAttach. Reading it earlier, for example through
     * createViewModelFactory, throws because it is lateinit.
     */
    internal lateinit var abstractViewModelFactory: InjectingViewModelFactory
    internal val imageItemAdapter = ItemAdapter<ProductImagesItem>()
    private val fastAdapter = FastAdapter.with(imageItemAdapter)
    /**
     * Holds the same list that is given to the adapter, so the page listener can index it by pager
     * position to reset zoom.
     */
    internal var images: List<ProductImagesItem> = mutableListOf()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        catalogComponent(this).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One holder shared with the listener keeps the scroll state between callbacks. Its
        // element starts at 0.
        val scrollState = Ref.IntRef()
        requireView()
            .findViewById<ViewPager2>(R.id.productImageViewPager)
            .run {
                adapter = fastAdapter
                registerOnPageChangeCallback(ProductImagePageListener(this@ProductFullImageFragment, scrollState))
            }
        requireView().findViewById<ImageView>(R.id.closeImageView).setOnClickListener { dismiss() }
        with(viewModel) {
            clickEventLive.observe(viewLifecycleOwner) { dismiss() }
            images.observe(viewLifecycleOwner) { images ->
                this@ProductFullImageFragment.images = images
                imageItemAdapter.set(images)
                // When a list arrives the pager takes over, so the single zoomable image is
                // removed from layout.
                requireView().findViewById<TouchImageView>(R.id.productImage).visibility = View.GONE
                requireView().findViewById<ScrollingPagerIndicator>(R.id.tabPagerIndicator)
                    .attachToPager(requireView().findViewById<ViewPager2>(R.id.productImageViewPager))
                // INVISIBLE keeps the dot row's space when there are no images.
                requireView().findViewById<FrameLayout>(R.id.tabDotLayout).visibility =
                    if (images.isEmpty()) View.INVISIBLE else View.VISIBLE
                // Only the first item's model is read for the starting index. Example:
                // selectedPhoto 2 opens the third image without animation. A null value leaves the
                // pager where it is.
                val selectedPosition = images.firstOrNull()
                    ?.model
                    ?.selectedPhoto
                if (selectedPosition != null) {
                    requireView()
                        .findViewById<ViewPager2>(R.id.productImageViewPager)
                        .setCurrentItem(selectedPosition, false)
                }
            }
            mainImageUrlLive.observe(viewLifecycleOwner) { url ->
                Glide.with(requireView().findViewById<TouchImageView>(R.id.productImage))
                    .load(url.toImageUrl())
                    .into(requireView().findViewById<TouchImageView>(R.id.productImage))
                // INVISIBLE hides the pager but keeps its layout space while the single image is
                // shown.
                requireView().findViewById<ViewPager2>(R.id.productImageViewPager).visibility = View.INVISIBLE
            }
        }
    }

    override fun createViewModelFactory() = abstractViewModelFactory

    override fun dismissDialog() = dismiss()

    override fun onDestroy() {
        // When the view is already null the detach is skipped, and the base destroy still runs.
        view?.findViewById<ScrollingPagerIndicator>(R.id.tabPagerIndicator)?.detachFromPager()
        super.onDestroy()
    }
}
