/*
 * Retrofit interface that lists pickup cities and the pickup shops for a given city and region.
 */
package ru.sysavik.client.network.service

import retrofit2.http.GET
import retrofit2.http.Query
import ru.sysavik.client.network.response.pickup.CityResponse
import ru.sysavik.client.network.response.pickup.ShopResponse

/**
 * API сервис самовывоза
 */
interface PickupService {

    @GET("/delivery_api/shops/pickup/cities")
    suspend fun getCities(): CityResponse

    /**
     * city and region are non-null, so both query values are always sent.
     */
    @GET("/delivery_api/shops/pickup/shops")
    suspend fun getShops(
        @Query("city") city: String,
        @Query("region") region: String,
    ): ShopResponse

}
