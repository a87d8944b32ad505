/*
 * Predicate that is true only for ServiceTabLayout instances, so null gives false.
 */
package app.catalog.filter

import ru.sysavik.client.catalog_impl.ui.catalog.view.custom.ServiceTabLayout

object ServiceTabPredicate : (Any?) -> Boolean {
    override fun invoke(child: Any?): Boolean {
        return child is ServiceTabLayout
    }
}
