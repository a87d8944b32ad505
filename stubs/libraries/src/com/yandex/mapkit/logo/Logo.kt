// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.logo.Logo), which no registry serves here.
package com.yandex.mapkit.logo

/** The map's logo. The stand-in draws none; it keeps the corner it was asked to use. */
class Logo {

    var alignment: Alignment? = null
        private set

    fun setAlignment(alignment: Alignment) {
        this.alignment = alignment
    }
}
