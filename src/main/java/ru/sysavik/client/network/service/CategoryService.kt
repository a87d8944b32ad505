/*
 * Retrofit interface that loads catalog categories and curated selections, both as
 * CategoryResponse items inside BaseItemsResponse.
 */
package ru.sysavik.client.network.service

import retrofit2.http.GET
import retrofit2.http.Query
import ru.sysavik.client.network.response.BaseItemsResponse
import ru.sysavik.client.network.response.CategoryResponse

/**
 * API сервис категорий
 */
interface CategoryService {

    /**
     * Every parameter is nullable, and Retrofit drops any query value that is null, so
     * receivingType is sent only when a caller passes it.
     */
    @GET("/delivery_api/catalog/categories")
    suspend fun getCategories(
        @Query("useSiteXmlIdService") currentShopServiceCode: String?,
        @Query("shopId") shopCode: String?,
        @Query("receivingType") receivingType: String? = null,
    ): BaseItemsResponse<CategoryResponse>

    /**
     * The shop identifier goes in the division query parameter, not shopId.
     */
    @GET("/delivery_api/catalog/selections")
    suspend fun getCompilationCategories(
        @Query("useSiteXmlIdService") currentShopServiceCode: String?,
        @Query("division") shopId: String?
    ): BaseItemsResponse<CategoryResponse>

}
