/*
 * Shows preference filters as selectable chips in a FastAdapter list and keeps their selection
 * rules. FilterItem wraps a FilterModel, and FilterViewHolder draws the title, logo and colors
 * from the model's filterType and isSelected. FilterClickHook handles a tap on a whole row. It
 * moves the adapter's single selection to the tapped position, then rewrites the isSelected flags
 * of the models so that ALL stands alone while the other types can be combined, and finally calls
 * the callback. bindView reads these flags, so the rows show them when they are next bound.
 */
package filter.ui

import android.graphics.Color
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.mikepenz.fastadapter.listeners.ClickEventHook
import com.mikepenz.fastadapter.select.getSelectExtension
import app.pickup.FilterModel
import app.pickup.FilterType
import kotlinx.android.synthetic.main.address_selector_item_filter.view.*
import ru.sysavik.express.android.R
import ru.sysavik.client.network.R as NetworkR

class FilterItem(model: FilterModel) : ModelAbstractItem<FilterModel, FilterItem.FilterViewHolder>(model) {

    override val layoutRes = R.layout.address_selector_item_filter

    /**
     * The view type equals the layout id, so all FilterItems share one view type and one pool of
     * recycled holders.
     */
    override val type: Int = layoutRes

    override fun getViewHolder(v: View) = FilterViewHolder(v)

    class FilterViewHolder(view: View) : FastAdapter.ViewHolder<FilterItem>(view) {
        override fun bindView(item: FilterItem, payloads: List<Any>) = with(itemView) {
            //текст фильтра
            titleTextView.text = context.getString(item.model.filterType.title)
            //логотип фильтра
            when (item.model.filterType) {
                // FAMILY reuses the SYSAVIK logo. Any type not listed here gets no setImageResource
                // call.
                FilterType.SYSAVIK,
                FilterType.FAMILY -> NetworkR.drawable.ic_logo_sysavik_red
                FilterType.COSMETIC -> NetworkR.drawable.ic_logo_cosmetic_pink
                FilterType.PHARMACY -> NetworkR.drawable.ic_logo_pharmacy_blue
                FilterType.MASTER -> NetworkR.drawable.ic_logo_master_blue
                else -> null
            }?.also {
                logoImageView.setImageResource(it)
            }
            // The logo is hidden only for ALL; every other type keeps it visible even when no
            // drawable matched it.
            logoImageView.isVisible = item.model.filterType != FilterType.ALL

            // The selected state sets both the text color and the selected flag of filterRoot.
            if (item.model.isSelected) {
                titleTextView.setTextColor(Color.WHITE)
                filterRoot.isSelected = true
            } else {
                titleTextView.setTextColor(Color.BLACK)
                filterRoot.isSelected = false
            }
        }

        override fun unbindView(item: FilterItem) {
        }
    }

    /**
     * Обработчки клика на фильтр
     * Работа с множественным выбором
     */
    class FilterClickHook(
            private val callback: () -> Unit
    ) : ClickEventHook<FilterItem>() {

        /**
         * Returning itemView attaches the hook to the whole row rather than to a child view.
         */
        override fun onBind(viewHolder: RecyclerView.ViewHolder): View? = viewHolder.itemView

        override fun onClick(v: View, position: Int, fastAdapter: FastAdapter<FilterItem>, item: FilterItem) {
            val extension = fastAdapter.getSelectExtension()

            // After these two calls the select extension marks only the tapped position, while the
            // choice of several filters lives in the models' isSelected flags below.
            extension.deselect()
            extension.select(position, false, false)
            item.model.apply {
                //Все предпочтения
                if (this.filterType == FilterType.ALL) {
                    //однойный выбор фильтра Все предпочтения
                    this.isSelected = true
                    //очистка всех остальных предпочтений
                    for (i in 0 until fastAdapter.itemCount) {
                        fastAdapter.getItem(i)?.model?.let {
                            //сбрасываем все предпочтения кроме ALL
                            if (it.filterType != FilterType.ALL) it.isSelected = false
                        }
                    }
                } else {
                    //множественный выбор предпочтений
                    this.isSelected = !this.isSelected
                    // Example: with ALL selected, tapping SYSAVIK sets it true and clears ALL.
                    // Tapping SYSAVIK again makes it false, the loop finds no other selected model
                    // besides ALL, and ALL is selected again.
                    if (this.isSelected) {
                        //выделение фильтра
                        //сброс фильтра ALL
                        setSelectedByType(fastAdapter, FilterType.ALL, false)
                    } else {
                        //снятие выделения фильтра
                        //проверим, что все фильтры сброшены
                        var needSetAll = true
                        for (i in 0 until fastAdapter.itemCount) {
                            fastAdapter.getItem(i)?.model?.let {
                                if (it.filterType != FilterType.ALL && it.isSelected) {
                                    //если остался одно выбраные предпочтение, то ALL не выставляем
                                    needSetAll = false
                                    // This leaves only the let block, so the loop goes on, but
                                    // needSetAll stays false.
                                    return@let
                                }
                            }
                        }
                        if (needSetAll) {
                            //выставляем фильтр ALL
                            setSelectedByType(fastAdapter, FilterType.ALL, true)
                        }
                    }
                }
            }
            //обратный вызов завершения
            callback()
        }

        companion object {
            /**
             * Выставить выделение фильтра по переданному типу [type]
             * на значение [selected]
             */
            private fun setSelectedByType(adapter: FastAdapter<*>, type: FilterType, selected: Boolean) {
                // Only the first model of the given type is changed, because return exits the
                // whole function at that point.
                for (i in 0 until adapter.itemCount) {
                    ((adapter.getItem(i)) as FilterItem?)?.model?.let {
                        if (it.filterType == type) {
                            it.isSelected = selected
                            return
                        }
                    }
                }
            }
        }
    }
}
