// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.search.SearchType), which no registry serves here.
package com.yandex.mapkit.search

/** Kinds of search results, as bits of SearchOptions.searchTypes; the stand-in has addresses only. */
enum class SearchType(val value: Int) { GEO(1) }
