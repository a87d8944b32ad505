/*
 * A view model that adds nothing to BaseViewModel and ignores its saved state handle.
 */
package viewmodels

import androidx.lifecycle.SavedStateHandle
import core.base.BaseViewModel

class PlaceholderViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel()
