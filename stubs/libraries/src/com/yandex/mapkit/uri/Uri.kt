// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.uri.Uri), which no registry serves here.
package com.yandex.mapkit.uri

/** The address of one search result, as given by a suggestion; resolved by SearchManager.searchByURI. */
class Uri(val value: String)
