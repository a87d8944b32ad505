// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.logo.Alignment), which no registry serves here.
package com.yandex.mapkit.logo

/** Which corner of the map view the map's logo sits in. */
class Alignment(val horizontalAlignment: HorizontalAlignment, val verticalAlignment: VerticalAlignment)
