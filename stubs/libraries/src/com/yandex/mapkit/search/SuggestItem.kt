// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.search.SuggestItem), which no registry serves here.
package com.yandex.mapkit.search

import com.yandex.mapkit.SpannableString

/** One suggestion: the street and house as title, the city as subtitle, and the uri to resolve it with. */
class SuggestItem(val title: SpannableString, val subtitle: SpannableString?, val uri: String?)
