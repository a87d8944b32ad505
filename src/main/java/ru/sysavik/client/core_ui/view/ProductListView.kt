/*
 * Shows a row of up to two overlapping product thumbnails followed by a counter tile for the
 * remaining products. setPictures builds a ProductView for each of the first two pictures and
 * loads each link through Glide. On the third picture it adds an ImageWithTextView whose label
 * gets the count of pictures beyond two, then stops. An optional drawable resource is set as the
 * background image of every tile.
 */
package ru.sysavik.client.core_ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.view_product.view.*
import ru.sysavik.express.android.R

open class ProductListView : LinearLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setPictures(productPictures: List<String>, @DrawableRes backgroundDrawableRes: Int?) {
        // An empty list clears the row.
        if (productPictures.isEmpty()) {
            removeAllViews()
        } else {
            productPictures.forEachIndexed { index, link ->
                when {
                    // For five pictures, indexes 0 and 1 become ProductViews, index 2 becomes the
                    // tile labeled with 5 - 2 = 3, and the return skips indexes 3 and 4. With two
                    // or fewer pictures no tile is added.
                    index > 1 -> {
                        ImageWithTextView(context).let { imageWithTextView ->
                            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                            if (index != 0) {
                                // setMargins takes pixels, so each tile after the first is pulled
                                // 32 px left to overlap the previous one.
                                params.setMargins(-32, 0, 0, 0)
                            }
                            imageWithTextView.layoutParams = params
                            context.getString(R.string.product_list_text_label, productPictures.size - 2).let {
                                imageWithTextView.findViewById<TextView>(R.id.textView).text = it
                            }

                            // The drawable is applied only when both the resource id and the
                            // loaded drawable are non-null.
                            backgroundDrawableRes?.let {
                                ContextCompat.getDrawable(context, backgroundDrawableRes)?.let { drawable ->
                                    imageWithTextView.findViewById<ImageView>(R.id.backgroundImageView)
                                        .setImageDrawable(drawable)
                                }
                            }

                            addView(imageWithTextView)
                        }
                        return
                    }
                    else -> {
                        ProductView(context).let { productView ->
                            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                            if (index != 0) params.setMargins(-32, 0, 0, 0)
                            productView.layoutParams = params
                            link.normalize().let {
                                Glide.with(productView.productImageView).load(it).into(productView.productImageView)
                            }
                            backgroundDrawableRes?.let {
                                // Here the loaded drawable is passed on even if null, which clears
                                // the background image.
                                ContextCompat.getDrawable(productView.context, it).let { drawable ->
                                    productView.backgroundImageView.setImageDrawable(drawable)
                                }
                            }

                            addView(productView)
                        }
                    }
                }
            }
        }
    }
}
