package ru.sysavik.client.network_wl.service

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import ru.sysavik.client.network_wl.response.BaseDataResponse
import ru.sysavik.client.network_wl.response.BaseItemsResponse
import ru.sysavik.client.network_wl.response.product.ProductCategoryResponse
import ru.sysavik.client.network_wl.response.product.ProductResponse

internal interface ProductServiceWl {

    /**
     * Same path as CatalogServiceWl.getCategories, but parsed into ProductCategoryResponse.
     */
    @GET("catalog/categories")
    suspend fun getProductCategories(): BaseDataResponse<BaseItemsResponse<ProductCategoryResponse>>

    /**
     * Retrofit URL-encodes categoryCode into the path by default, while sort and filter are plain
     * query strings whose format the caller supplies.
     */
    @GET("catalog/category/{categoryCode}/products")
    suspend fun getProductByCategoryCode(
        @Path("categoryCode") categoryCode: String,
        @Query("sort") sort: String,
        @Query("filter") filter: String,
    ): BaseDataResponse<BaseItemsResponse<ProductResponse>>

    /**
     * The trailing slash is part of this route, unlike the products route above.
     */
    @GET("catalog/category/{categoryCode}/popular/")
    suspend fun getPopularProductsByCategoryCode(
        @Path("categoryCode") categoryCode: String,
    ): BaseDataResponse<BaseItemsResponse<ProductResponse>>

    /**
     * Sort and filter work as in getProductByCategoryCode, with q as the search text.
     */
    @GET("catalog/search")
    suspend fun getProductsBySearch(
        @Query("q") query: String,
        @Query("sort") sort: String,
        @Query("filter") filter: String,
    ): BaseDataResponse<BaseItemsResponse<ProductResponse>>

    @GET("catalog/auto-complete")
    suspend fun getProductsSearchAutoComplete(
        @Query("q") query: String,
    ): BaseDataResponse<BaseItemsResponse<ProductResponse>>

}
