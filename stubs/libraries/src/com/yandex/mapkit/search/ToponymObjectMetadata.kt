// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.search.ToponymObjectMetadata), which no registry serves here.
package com.yandex.mapkit.search

/** The metadata of a geo object that is a place with an address. */
class ToponymObjectMetadata(val address: Address)
