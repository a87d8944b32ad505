// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.search.Address), which no registry serves here.
package com.yandex.mapkit.search

/** A postal address: its one-line text and its parts, each with the kinds it is. */
class Address(val formattedAddress: String, val components: List<Component>) {

    class Component(val name: String, val kinds: List<Kind>) {

        enum class Kind { AREA, LOCALITY, DISTRICT, STREET, HOUSE }
    }
}
