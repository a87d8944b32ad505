package ru.sysavik.client.promo_impl.ui.view.markers

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import ru.sysavik.client.entity.promo.Marker

/**
 * The (at most two) markers of one promotion card, and which of them MarkerPresenter has laid out
 * and which it had to hide for lack of room.
 */
@Parcelize
data class CurrentMarkers(
    var firstMarker: Marker?,
    var secondMarker: Marker?,
) : Parcelable {

    @IgnoredOnParcel
    private val placed = mutableSetOf<Marker>()

    @IgnoredOnParcel
    private val hidden = mutableSetOf<Marker>()

    fun hasMarkers() = firstMarker != null || secondMarker != null

    fun markPlaced(marker: Marker) {
        placed.add(marker)
    }

    fun markHidden(marker: Marker) {
        hidden.add(marker)
    }

    fun isAllPlaced() = listOfNotNull(firstMarker, secondMarker).all { it in placed }

    fun hasHidden() = hidden.isNotEmpty()

    fun clear() {
        firstMarker = null
        secondMarker = null
        placed.clear()
        hidden.clear()
    }
}
