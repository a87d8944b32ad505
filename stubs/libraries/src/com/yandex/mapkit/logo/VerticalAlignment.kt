// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.logo.VerticalAlignment), which no registry serves here.
package com.yandex.mapkit.logo

enum class VerticalAlignment { TOP }
