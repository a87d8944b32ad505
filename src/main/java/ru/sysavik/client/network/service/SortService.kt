/*
 * Fetches the available sort options. The mobile_view parameter defaults to 1 through a private
 * constant, so callers normally pass nothing.
 */
package ru.sysavik.client.network.service

import retrofit2.http.GET
import retrofit2.http.Query
import ru.sysavik.client.network.response.BaseItemsResponse
import ru.sysavik.client.network.response.sort.SortResponse

interface SortService {

    @GET("delivery_api/catalog/sort")
    suspend fun getSorts(
        @Query("mobile_view") mobileView: Int = MOBILE_VIEW_DEFAULT_VALUE,
    ): BaseItemsResponse<SortResponse>

    private companion object {

        const val MOBILE_VIEW_DEFAULT_VALUE = 1
    }
}
