package ru.sysavik.client.network.service

import model.pricing.GalveNorSetCartData
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * API сервис GalveNor
 */
interface GalveNorService {

    /**
     * Синхронизация корзины
     */
    @POST
    suspend fun setCart(
        @Url url: String,
        @Body galveNorSetCartData: GalveNorSetCartData
    )

    /**
     * Очистка корзины
     */
    suspend fun clearCart()

}
