// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.search.Response), which no registry serves here.
package com.yandex.mapkit.search

import com.yandex.mapkit.GeoObjectCollection

class Response(val collection: GeoObjectCollection)
