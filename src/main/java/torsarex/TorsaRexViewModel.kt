/*
 * Adds nothing to BaseViewModel beyond accepting a SavedStateHandle.
 */
package torsarex

import androidx.lifecycle.SavedStateHandle
import core.base.BaseViewModel

class TorsaRexViewModel(
    savedStateHandle: SavedStateHandle
) : BaseViewModel()
