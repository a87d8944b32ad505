/*
 * Holds one untyped one-shot result event that observers of this view model share.
 */
package core.base

import androidx.lifecycle.ViewModel
import livedata.SingleLiveEvent

class EventViewModel : ViewModel() { val result = SingleLiveEvent<Any>() }
