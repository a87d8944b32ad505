/*
 * Builds a ViewModel of type T from the given SavedStateHandle.
 */
package app.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

interface AssistedFactory<T : ViewModel> {
    fun create(handle: SavedStateHandle): T
}
