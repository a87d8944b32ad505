/*
 * Fetches time slots: pickup intervals keyed by shop id and delivery intervals keyed by area id.
 * The delivery call also sends the price as bundle_price in Double string form, so 1500 goes out
 * as 1500.0.
 */
package ru.sysavik.client.network.service

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import ru.sysavik.client.network.response.time.DeliveryIntervalBaseResponse
import ru.sysavik.client.network.response.time.PickupTimeIntervalsResponse

interface WorkTimeService {

    @GET("/delivery_api/shops/shop/{id}/pickup_intervals")
    suspend fun getPickupIntervals(@Path("id") id: String): PickupTimeIntervalsResponse

    @GET("/delivery_api/shops/area/{id}/delivery_intervals")
    suspend fun getDeliveryIntervals(
        @Path("id") id: String,
        @Query("bundle_price") price: Double,
    ): DeliveryIntervalBaseResponse
}
