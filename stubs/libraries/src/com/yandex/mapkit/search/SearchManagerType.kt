// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.search.SearchManagerType), which no registry serves here.
package com.yandex.mapkit.search

/** Where a search manager looks; the stand-in always answers from its own small address list. */
enum class SearchManagerType { ONLINE }
