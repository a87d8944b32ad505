/*
 * Shows one city entity as a list row with its name and region, and turns a tap on a row into a
 * single selection plus a callback. The view holder fills the two text views on bind and sets them
 * back to null on unbind, so a recycled row never keeps another city's text. The click hook is
 * attached to the adapter from outside and receives the tapped item with its position.
 */
package cityselector

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.CityEntity
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.mikepenz.fastadapter.listeners.ClickEventHook
import com.mikepenz.fastadapter.select.getSelectExtension
import kotlinx.android.synthetic.main.address_selector_item_city.view.*
import ru.sysavik.express.android.R

class CityItem(model: CityEntity) : ModelAbstractItem<CityEntity, CityItem.CityViewHolder>(model) {
  override val layoutRes: Int = R.layout.address_selector_item_city
  /**
   * Reusing the layout id as the type puts every CityItem in one view type, so rows of this class
   * share recycled holders.
   */
  override val type: Int = R.layout.address_selector_item_city

  @Suppress("RemoveRedundantQualifierName")
  override fun getViewHolder(v: View) = CityItem.CityViewHolder(v)

  class CityViewHolder(view: View) : FastAdapter.ViewHolder<CityItem>(view) {
    override fun bindView(item: CityItem, payloads: List<Any>) {
      val model = item.model
      itemView.cityNameTextView.text = model.name
      itemView.cityRegionTextView.text = model.region
    }

    override fun unbindView(item: CityItem) {
      itemView.cityNameTextView.text = null
      itemView.cityRegionTextView.text = null
    }
  }

  class CityClickHook(private val onCitySelected: (CityItem) -> Unit) : ClickEventHook<CityItem>() {
    /**
     * @return the view for which we want to consume clicks
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder): View = viewHolder.itemView

    override fun onClick(v: View, position: Int, fastAdapter: FastAdapter<CityItem>, item: CityItem) {
      val selectExtension = fastAdapter.getSelectExtension()
      // Clearing earlier selections before selecting the tapped position leaves that row as the
      // only selected one when the callback runs.
      selectExtension.deselect()
      selectExtension.select(position)
      onCitySelected(item)
    }
  }
}
