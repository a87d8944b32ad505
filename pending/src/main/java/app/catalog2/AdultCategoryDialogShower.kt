package app.catalog2

import app.galdeno.ui.AdultCategoryDialog

internal class AdultCategoryDialogShower(private val fragment: ProductListFragment) : (Unit) -> Unit {
  override fun invoke(ignored: Unit) {
    val transaction = fragment.U0().m()
    // An existing dialog with the same tag is removed in the same transaction, so only one is
    // shown.
    val prev = fragment.U0().W("adult_category_dialog_fragment_tag")
    prev?.let(transaction::n)
    val dialog = AdultCategoryDialog()
    dialog.N2(transaction, "adult_category_dialog_fragment_tag")
  }
}
