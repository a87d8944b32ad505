package app.listeners

import app.dialog2.DialogButton
import app.product.ServiceSelectPayload
import kotlin.jvm.functions.Function1

internal class SelectServiceTabAction(private val own: CatalogFragment2, private val condition: ServiceSelectPayload)
    : Function1<DialogButton, Unit> {
    override fun invoke(arg: DialogButton) {
        // Set first so the tab selection made below is not handled as a user choice.
        CatalogFragment2.getTabSelectionListener(own).ignoreNextSelection()
        val sourceSequence = CatalogFragment2.getBindingOf(own).serviceTabLayout
        val tabCount = sourceSequence.k()
        val indices = ArrayList<Int>(tabCount)
        for (i in 0 until tabCount) {
            indices.add(i)
        }
        val resultSequence = indices.asSequence().map(ServiceTabIndexAction(sourceSequence))
        // Picks the first tab whose code matches the unselected service; the !! throws on a null
        // tab.
        val selectedTab = resultSequence.firstOrNull { it!!.h() == condition.getUnselectedServiceCode() }
        // Nothing happens when no tab matches.
        selectedTab?.l()
    }
}
