// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.search.Session), which no registry serves here.
package com.yandex.mapkit.search

import com.yandex.runtime.Error

/** One submitted search; its listener hears the answer on the main thread. */
class Session internal constructor() {

    interface SearchListener {
        fun onSearchResponse(response: Response)

        fun onSearchError(error: Error)
    }
}
