/*
 * Runs for any dialog button. It tells the fragment to ignore the next tab selection, then selects
 * the tab whose tag equals the payload's unselectedServiceCode.
 */
package app.listeners

import app.dialog2.DialogButton
import app.product.ServiceSelectPayload

internal class SelectServiceTabAction(private val own: CatalogFragment2, private val condition: ServiceSelectPayload)
    : Function1<DialogButton, Unit> {
    override fun invoke(arg: DialogButton) {
        own.ignoreNextTabSelection()
        val sourceSequence = own.serviceTabLayout
        val tabCount = sourceSequence.tabCount
        val indices = ArrayList<Int>(tabCount)
        for (i in 0 until tabCount) {
            indices.add(i)
        }
        val resultSequence = indices.asSequence().map(ServiceTabIndexAction(sourceSequence))
        // The sequence is lazy, so tabs are fetched only until the first match; a null tab makes
        // the !! throw, and no match leaves the selection unchanged.
        val selectedTab = resultSequence.firstOrNull { it!!.tag == condition.unselectedServiceCode }
        selectedTab?.select()
    }
}
