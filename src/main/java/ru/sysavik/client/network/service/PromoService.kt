/*
 * Loads promotions from URLs the caller builds. @Url replaces the request path with the given
 * string, and the list call also appends the service code as a query parameter.
 */
package ru.sysavik.client.network.service

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url
import ru.sysavik.client.network.response.promo.PromotionResponse
import ru.sysavik.client.network.response.promo.PromotionsResponse

interface PromoService {

    @GET
    suspend fun fetchPromotion(
        @Url url: String,
    ): PromotionResponse

    @GET
    suspend fun fetchPromotions(
        @Url url: String,
        @Query("useSiteXmlIdService") service: String,
    ): PromotionsResponse
}
