/*
 * An empty view model that backs the missing-products dialog's base class.
 */
package cart.missing

import androidx.lifecycle.SavedStateHandle
import core.base.BaseViewModel

class MissingProductsViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel()
