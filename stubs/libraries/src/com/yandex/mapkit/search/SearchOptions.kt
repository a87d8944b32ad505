// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.search.SearchOptions), which no registry serves here.
package com.yandex.mapkit.search

class SearchOptions {
    var searchTypes: Int = SearchType.GEO.value
}
