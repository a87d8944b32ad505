/*
 * Declares suspending reverse geocoding: coordinates go in, an Android Address comes out, and
 * IOException may be thrown.
 */
package ru.sysavik.client.network_wl

import android.location.Address

import java.io.IOException

interface GeoCoderClient {

    @Throws(IOException::class)
    suspend fun getAddressByCoordinates(latitude: Double, longitude: Double): Address
}
