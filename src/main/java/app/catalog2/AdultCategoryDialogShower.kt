/*
 * Shows the adult category dialog in the fragment's child fragment manager, replacing any earlier
 * one.
 */
package app.catalog2

import app.galdeno.ui.AdultCategoryDialog

internal class AdultCategoryDialogShower(private val fragment: ProductListFragment) : (Unit?) -> Unit {
  override fun invoke(ignored: Unit?) {
    val transaction = fragment.childFragmentManager.beginTransaction()
    val prev = fragment.childFragmentManager.findFragmentByTag("adult_category_dialog_fragment_tag")
    // Removing the old dialog with the same tag in the same transaction keeps at most one such
    // dialog added.
    prev?.let(transaction::remove)
    val dialog = AdultCategoryDialog()
    dialog.show(transaction, "adult_category_dialog_fragment_tag")
  }
}
