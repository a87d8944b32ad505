// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.search.SuggestOptions), which no registry serves here.
package com.yandex.mapkit.search

class SuggestOptions {
    var suggestTypes: Int = SuggestType.GEO.value
}
