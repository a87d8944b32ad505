/*
 * Hands the item's model to its modelClickListener; an argument that isn't a TextView makes the
 * cast throw.
 */
package catalog.filter

import android.widget.TextView

internal class ModelClickHandler(private val item: FilterTabItem) : (Any?) -> Unit {

    override fun invoke(view: Any?) {
        view as TextView

        item.modelClickListener.invoke(item.model)
    }
}
