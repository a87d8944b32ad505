/*
 * Shows one product image in a FastAdapter list and loads it with Glide. In full-screen mode it
 * uses a zoomable TouchImageView, and otherwise a plain ImageView. In full-screen mode, touches go
 * to a GestureDetector that is wired to ZoomGestureListener, and that listener calls this item's
 * callback on a downward fling. The view from the last bind is kept so that resetZoom can undo
 * zoom later.
 */
package app.gallery

import android.view.GestureDetector
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.ortiz.touchview.TouchImageView
import formatting.toImageUrl
import app.product.ProductDetailImage
import ru.sysavik.express.android.R

class ProductImagesItem(model: ProductDetailImage) : ModelAbstractItem<ProductDetailImage, RecyclerView.ViewHolder>(model) {

    /**
     * ZoomGestureListener reads this field, and it can only be set through setCallback.
     */
    internal var callback: (() -> Unit)? = null
        private set
    /**
     * Holds the view from the most recent bindView; it is null before the first bind, so resetZoom
     * does nothing then.
     */
    private var itemView: View? = null

    fun resetZoom() {
        itemView?.apply {
            findViewById<TouchImageView>(R.id.productZoomImageView)?.resetZoom()
        }
    }

    override fun bindView(holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        super.bindView(holder as ViewHolder, payloads)
        itemView = holder.itemView
        val model = this.model
        // The layout holds both image views; only the chosen one gets the picture, and the
        // visibility assignments below hide the other.
        val imageView = if (model.isFullScreen) {
            holder.itemView.findViewById<TouchImageView>(R.id.productZoomImageView)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.productImageView)
        }
        Glide.with(imageView).load(model.imageUrl.toImageUrl()).into(imageView)

        val gestureDetector = GestureDetector(imageView.context, ZoomGestureListener(this))
        if (model.isFullScreen) {
            imageView.setOnTouchListener { _, event ->  gestureDetector.onTouchEvent(event)}
        }
        holder.itemView.findViewById<TouchImageView>(R.id.productZoomImageView).visibility =
            if (model.isFullScreen) View.VISIBLE else View.GONE

        holder.itemView.findViewById<ImageView>(R.id.productImageView).visibility =
            if (!model.isFullScreen) View.VISIBLE else View.GONE
    }

    override val layoutRes: Int = R.layout.catalog_item_product_images

    override val type: Int = R.layout.catalog_item_product_images

    override fun getViewHolder(v: View): RecyclerView.ViewHolder {
        return ViewHolder(v)
    }

    fun setCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }

    /**
     * The identifier is derived from the model's hash, so equal models share an identifier.
     */
    override var identifier: Long = model.hashCode().toLong()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
