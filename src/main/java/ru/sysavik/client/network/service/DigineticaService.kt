/*
 * Retrofit interface that posts analytics events. Each of its six methods sends one page-event
 * model (home, category, search, product, cart view or order success) to the same event path, so
 * only the body type tells them apart.
 */
package ru.sysavik.client.network.service

import retrofit2.http.Body
import retrofit2.http.POST
import ru.sysavik.client.network.request.diginetica.DigineticaCartViewModelRequest
import ru.sysavik.client.network.request.diginetica.DigineticaCategoryModelRequest
import ru.sysavik.client.network.request.diginetica.DigineticaHomePageModelRequest
import ru.sysavik.client.network.request.diginetica.DigineticaOrderSuccessModelRequest
import ru.sysavik.client.network.request.diginetica.DigineticaProductModelRequest
import ru.sysavik.client.network.request.diginetica.DigineticaSearchModelRequest

interface DigineticaService {

    /**
     * The path has no leading slash, so it is added to the base URL's path instead of replacing
     * it.
     */
    @POST("event")
    suspend fun sendHomePageEventDiginetica(
        @Body service: DigineticaHomePageModelRequest
    )

    @POST("event")
    suspend fun sendCategoryPageEventDiginetica(
        @Body service: DigineticaCategoryModelRequest
    )

    @POST("event")
    suspend fun sendSearchEventPageEventDiginetica(
        @Body service: DigineticaSearchModelRequest
    )

    /**
     * Like every method here, it returns Unit, and a failed post is thrown as an exception.
     */
    @POST("event")
    suspend fun sendProductPageEventDiginetica(
        @Body service: DigineticaProductModelRequest
    )

    @POST("event")
    suspend fun sendCartViewPageEventDiginetica(
        @Body service: DigineticaCartViewModelRequest
    )

    /**
     * The order-success event uses the same endpoint and differs only in its request model.
     */
    @POST("event")
    suspend fun sendOrderSuccessPageEventDiginetica(
        @Body service: DigineticaOrderSuccessModelRequest
    )

}
