// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.search.SuggestSession), which no registry serves here.
package com.yandex.mapkit.search

import android.os.Handler
import android.os.Looper
import com.yandex.mapkit.geometry.BoundingBox
import com.yandex.runtime.Error

/**
 * Suggests addresses as the user types: those of the stand-in's address list whose words start
 * with every typed word, nearest to the centre of the window first, delivered on the main thread.
 */
class SuggestSession internal constructor() {

    interface SuggestListener {
        fun onResponse(suggest: MutableList<SuggestItem>)

        fun onError(error: Error)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    fun suggest(text: String, window: BoundingBox, options: SuggestOptions, listener: SuggestListener) {
        val items = StandInAddressBook.find(text, window.center).map(StandInAddressBook::toSuggestItem)
        mainHandler.post { listener.onResponse(items.toMutableList()) }
    }
}
