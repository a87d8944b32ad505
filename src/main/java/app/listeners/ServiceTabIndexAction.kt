/*
 * Maps a tab index to the ServiceTabLayout's tab at that index, returning null when no tab exists
 * there.
 */
package app.listeners

import com.google.android.material.tabs.TabLayout
import ru.sysavik.client.catalog_impl.ui.catalog.view.custom.ServiceTabLayout

internal class ServiceTabIndexAction(private val own: ServiceTabLayout) : Function1<Int, TabLayout.Tab?> {
    override fun invoke(arg: Int): TabLayout.Tab? {
        return own.getTabAt(arg)
    }
}
