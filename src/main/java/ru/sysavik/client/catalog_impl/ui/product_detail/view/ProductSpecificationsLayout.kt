/*
 * A vertical LinearLayout that lists product specifications. For each block it appends a header
 * row with the block's name, then one row per value. Values whose property code matches any
 * NutritionProperty except WEIGHT are left out. Rows are only ever appended, so a second call adds
 * its rows after the existing ones.
 */
package ru.sysavik.client.catalog_impl.ui.product_detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.checkout.NutritionProperty
import ru.sysavik.client.entity.product.ProductBlock
import ru.sysavik.express.android.R

internal class ProductSpecificationsLayout : LinearLayout {

  private val inflater: LayoutInflater

  constructor(context: Context, set: AttributeSet?) :
      this(context, set, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
      context,
      attrs,
      defStyleAttr
  ) {
    inflater = LayoutInflater.from(context)
    orientation = LinearLayout.VERTICAL
  }

  fun addSpecifications(specifications: List<ProductBlock>) {
    specifications.forEach {
      //Add header item
      inflater.inflate(R.layout.catalog_item_header_specification, this, false).apply {
        findViewById<TextView>(R.id.specificationHeaderTextView).text = it.name
        addView(this)
      }

      // The exclusion list is rebuilt for each block. Codes shared with WEIGHT stay visible.
      val excludeProperties = NutritionProperty.values()
          .filterNot { it.propertyCode == NutritionProperty.WEIGHT.propertyCode }.map { it.propertyCode }
      it.values.filterNot { excludeProperties.contains(it.propertyCode) }.forEach {
        inflater.inflate(R.layout.catalog_item_specification, this, false).apply {
          findViewById<TextView>(R.id.specificationNameTextView).text = it.name
          findViewById<TextView>(R.id.specificationValueTextView).text =
              if (it.unit != null) "${it.value} ${it.unit}" else it.value
          addView(this)
        }
      }
    }
  }
}
