// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.SpannableString), which no registry serves here.
package com.yandex.mapkit

/** A line of text of a search suggestion. */
class SpannableString(val text: String)
