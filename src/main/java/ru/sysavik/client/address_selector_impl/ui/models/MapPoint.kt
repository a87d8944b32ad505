/*
 * A latitude/longitude pair that both Java serialization and Android parcelling can carry.
 */
package ru.sysavik.client.address_selector_impl.ui.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

@Parcelize
data class MapPoint(
    val lat: Double,
    val lon: Double,
) : Serializable, Parcelable
