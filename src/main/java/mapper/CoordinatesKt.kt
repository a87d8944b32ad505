package mapper

/**
 * A point as "latitude,longitude" text, this value being the latitude.
 */
fun Double.toCoordinates(longitude: Double): String = "$this,$longitude"
