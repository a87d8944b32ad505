/*
 * Gives AdultCategoryDialog its view model type; it adds nothing to BaseViewModel.
 */
package app.galdeno.ui

import androidx.lifecycle.SavedStateHandle
import core.base.BaseViewModel

class AdultCategoryViewModel(
    savedStateHandle: SavedStateHandle
    ) : BaseViewModel()
