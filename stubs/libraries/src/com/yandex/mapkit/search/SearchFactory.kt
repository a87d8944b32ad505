// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.search.SearchFactory), which no registry serves here.
package com.yandex.mapkit.search

import android.content.Context

/** Makes search managers; initialize must be called before getInstance. */
class SearchFactory private constructor() {

    fun createSearchManager(type: SearchManagerType): SearchManager = SearchManager()

    companion object {
        private var instance: SearchFactory? = null

        @JvmStatic
        fun initialize(context: Context) {
            if (instance == null) instance = SearchFactory()
        }

        @JvmStatic
        fun getInstance(): SearchFactory =
            instance ?: throw IllegalStateException("SearchFactory.initialize must be called first")
    }
}
