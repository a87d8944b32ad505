/*
 * Adds nothing to BaseViewModel beyond accepting a SavedStateHandle.
 */
package storeunavailable

import androidx.lifecycle.SavedStateHandle
import core.base.BaseViewModel

class StoreUnavailableViewModel(
    savedStateHandle: SavedStateHandle
) : BaseViewModel()
