// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.GeoObjectCollection), which no registry serves here.
package com.yandex.mapkit

/** The results of one search, best first. */
class GeoObjectCollection(val children: List<Item>) {

    class Item(val obj: GeoObject?)
}
