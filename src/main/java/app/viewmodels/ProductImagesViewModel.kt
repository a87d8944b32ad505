/*
 * Reads a ProductDetailImageType saved under "product_images" and exposes its galleries and single
 * image URL as LiveData. Each gallery becomes a ProductImagesItem whose callback sends true
 * through the single click event.
 */
package app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.gallery.ProductImagesItem
import app.product.ProductDetailImageType
import core.base.BaseViewModel
import livedata.SingleLiveEvent

class ProductImagesViewModel(
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    val images = MutableLiveData<List<ProductImagesItem>>()

    private val mainImageUrl = MutableLiveData<String>()
    val mainImageUrlLive: LiveData<String> = mainImageUrl

    private val clickEvent = SingleLiveEvent<Boolean>()
    val clickEventLive: SingleLiveEvent<Boolean> = clickEvent

    init {
        val type = savedStateHandle.get<ProductDetailImageType>("product_images")
        // With no saved value, images and mainImageUrlLive are never set.
        type?.let {
            // Empty galleries or an empty URL leave the matching LiveData unset rather than set to
            // an empty value.
            if (it.galleries.isNotEmpty()) {
                val items = it.galleries.map { gallery ->
                    ProductImagesItem(gallery).also { item ->
                        item.setCallback { clickEvent.value = true }
                    }
                }
                images.value = items
            }

            if (it.singleImageUrl.isNotEmpty()) {
                mainImageUrl.value = it.singleImageUrl
            }
        }
    }
}
