/*
 * Queries shop data: open status, delivery price borders, shops near a point, and a shop found by
 * xml id.
 */
package ru.sysavik.client.network.service

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import ru.sysavik.client.network.response.shop.PriceBordersResponse
import ru.sysavik.client.network.response.shop.ShopByCoordinatesResponse
import ru.sysavik.client.network.response.shop.ShopByXmlIdResponse
import ru.sysavik.client.network.response.shop.ShopStatusResponse

interface ShopService {

    @GET("/delivery_api/shops/shop/{xml_id}/status")
    suspend fun getShopStatus(@Path("xml_id") service: String): ShopStatusResponse

    /**
     * Without a leading slash, this path resolves against the base URL's path rather than the host
     * root.
     */
    @GET("delivery_api/shops/shop/{shopId}/delivery_costs")
    suspend fun getPriceBorders(
        @Path("shopId") shopId: String,
    ): PriceBordersResponse

    /**
     * Latitude is sent as x and longitude as y.
     */
    @GET("/delivery_api/shops/shop_by_point")
    suspend fun getShopsByCoordinates(
        @Query("x") lat: Double,
        @Query("y") lon: Double,
    ): ShopByCoordinatesResponse

    /**
     * A null serviceCode leaves the service parameter out.
     */
    @GET("delivery_api/shops/shop")
    suspend fun getShopByXmlId(
        @Query("xml_id") xmlId: String,
        @Query("service") serviceCode: String?,
    ): ShopByXmlIdResponse
}
