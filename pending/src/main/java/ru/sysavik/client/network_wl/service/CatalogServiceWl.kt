/*
 * Declares one Retrofit GET for the catalog category list, inside the shared data and items
 * envelopes.
 */
package ru.sysavik.client.network_wl.service

import retrofit2.http.GET
import ru.sysavik.client.network_wl.response.BaseDataResponse
import ru.sysavik.client.network_wl.response.BaseItemsResponse
import ru.sysavik.client.network_wl.response.catalog.CatalogCategoryResponse

internal interface CatalogServiceWl {

    @GET("catalog/categories")
    suspend fun getCategories(
    ): BaseDataResponse<BaseItemsResponse<CatalogCategoryResponse>>

}
