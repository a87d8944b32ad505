/*
 * Declares the Retrofit endpoints for reading catalog data: popular products per category, a
 * product card looked up by code or by article, paged category lists, search, autocomplete and
 * search recommendations. Every call is a suspend function, so it must run inside a coroutine, and
 * a non-2xx reply is thrown as an exception rather than returned. Seven of the nine calls take the
 * same shop context on each request: the service code, sent as useSiteXmlIdService, and a shop
 * code.
 */
package ru.sysavik.client.network.service

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import ru.sysavik.client.network.response.BaseDataResponse
import ru.sysavik.client.network.response.BaseItemsResponse
import ru.sysavik.client.network.response.product.ProductDetailResponse
import ru.sysavik.client.network.response.product.ProductDetailResponseV11
import ru.sysavik.client.network.response.product.ProductResponse
import ru.sysavik.client.network.response.product.ProductSearchRecommendationsResponse
import ru.sysavik.client.network.response.product.ProductSearchResponse
import ru.sysavik.client.network.response.product.ProductsResponse

interface ProductService {

    /**
     * This call and auto-complete are the only two outside delivery_api, and neither sends a
     * service code or shop code.
     */
    @GET("/catalog/category/{categoryCode}/popular/")
    suspend fun getPopularProductsByCategoryCode(
        @Path("categoryCode") code: String,
    ): BaseDataResponse<BaseItemsResponse<ProductResponse>>

    /**
     * Detail lookups come in four variants, by code or by article, each with an unversioned and a
     * v1.1 path. The v1.1 variants differ only in their URL prefix and in decoding into
     * ProductDetailResponseV11.
     */
    @GET("/delivery_api/catalog/product/{productCode}")
    suspend fun getProductDetailByCode(
        @Path("productCode") productCode: String,
        @Query("useSiteXmlIdService") currentShopServiceCode: String,
        @Query("shopId") shopCode: String,
    ): BaseDataResponse<ProductDetailResponse>

    /**
     * The parameters match the unversioned call, so switching between the two needs no new
     * arguments, but their response types are not interchangeable.
     */
    @GET("/delivery_api/v1.1/catalog/product/{productCode}")
    suspend fun getProductDetailByCodeV11(
        @Path("productCode") productCode: String,
        @Query("useSiteXmlIdService") currentShopServiceCode: String,
        @Query("shopId") shopCode: String,
    ): BaseDataResponse<ProductDetailResponseV11>

    /**
     * The article is a path segment, so Retrofit percent-encodes a slash in it rather than letting
     * it split the path.
     */
    @GET("/delivery_api/catalog/product_by_xml_id/{productArticle}")
    suspend fun getProductDetailByArticle(
        @Path("productArticle") productArticle: String,
        @Query("useSiteXmlIdService") currentShopServiceCode: String,
        @Query("shopId") shopCode: String,
    ): BaseDataResponse<ProductDetailResponse>

    @GET("/delivery_api/v1.1/catalog/product_by_xml_id/{productArticle}")
    suspend fun getProductDetailByArticleV11(
        @Path("productArticle") productArticle: String,
        @Query("useSiteXmlIdService") currentShopServiceCode: String,
        @Query("shopId") shopCode: String,
    ): BaseDataResponse<ProductDetailResponseV11>

    /**
     * The service code and shop code are path segments, so an empty string would collapse the URL.
     * Null sort or page and an empty filter are left out of the query entirely, and each filter
     * entry becomes its own query parameter.
     */
    @GET("/delivery_api/catalog/product-list/{categoryCode}/{useSiteXmlIdService}/{shopCode}")
    suspend fun getProductsByCategoryCode(
        @Path("categoryCode") categoryCode: String,
        @Path("useSiteXmlIdService") currentShopServiceCode: String,
        @Path("shopCode") shopCode: String,
        @Query("sort") sortCode: String? = null,
        @QueryMap filter: Map<String, String> = emptyMap(),
        @Query("page") page: Int? = null,
    ): ProductsResponse

    /**
     * Unlike the detail calls, the shop goes out as shop_code rather than shopId. A null page is
     * omitted, but isCount is always sent, as the literal true or false.
     */
    @GET("/delivery_api/catalog/search")
    suspend fun getProductsBySearch(
        @Query("q") text: String,
        @Query("sort") sort: String,
        @Query("useSiteXmlIdService") currentShopServiceCode: String,
        @Query("shop_code") shopCode: String,
        @Query("page") page: Int? = null,
        @Query("is_count") isCount: Boolean = true,
    ): ProductSearchResponse

    /**
     * Only the raw text is sent, and an empty string still goes out as an empty q parameter.
     */
    @GET("/catalog/auto-complete")
    suspend fun getProductsSearchAutoComplete(
        @Query("q") text: String,
    ): BaseDataResponse<BaseItemsResponse<ProductResponse>>

    /**
     * No query text is needed, only the shop context.
     */
    @GET("/delivery_api/catalog/recommendation")
    suspend fun getSearchRecommendations(
        @Query("useSiteXmlIdService") currentShopServiceCode: String,
        @Query("shopId") shopCode: String,
    ): BaseDataResponse<ProductSearchRecommendationsResponse>
}
