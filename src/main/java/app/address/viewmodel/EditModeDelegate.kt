/*
 * Acts as a property delegate that keeps the view model's add button in step with the edit mode:
 * after each assignment, the button is enabled only when the new mode is EDIT.
 */
package app.address.viewmodel

import app.replacements.mode.ReplacementsMode
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class EditModeDelegate(
    initialValue: ReplacementsMode,
    private val viewModel: AddressListViewModel
) : ObservableProperty<ReplacementsMode>(initialValue) {

    override fun afterChange(
        property: KProperty<*>,
        oldValue: ReplacementsMode,
        newValue: ReplacementsMode
    ) {
        viewModel.addButtonEnabled.value = newValue == ReplacementsMode.EDIT
    }
}
