// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.search.SuggestType), which no registry serves here.
package com.yandex.mapkit.search

/** Kinds of suggestions, as bits of SuggestOptions.suggestTypes; the stand-in has addresses only. */
enum class SuggestType(val value: Int) { GEO(1) }
