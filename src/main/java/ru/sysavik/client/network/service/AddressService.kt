/*
 * Retrofit interface that creates, updates and deletes the signed-in client's saved addresses
 * under one address path. Only creation returns a body, the created address wrapped in
 * BaseDataResponse. Edit and delete return Unit, so success is known only from the call finishing
 * without an exception.
 */
package ru.sysavik.client.network.service

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import ru.sysavik.client.network.request.address.AddressRequest
import ru.sysavik.client.network.response.BaseDataResponse
import ru.sysavik.client.network.response.address.AddressResponse

/**
 * API сервис по адресам
 */
interface AddressService {

    @POST("delivery_api/auth_client/client/address")
    suspend fun addAddressToProfile(@Body addressRequest: AddressRequest): BaseDataResponse<AddressResponse>

    /**
     * addressId fills the addressID path segment, and the request body carries the new address
     * data.
     */
    @PUT("delivery_api/auth_client/client/address/{addressID}")
    suspend fun editAddress(
        @Path("addressID") addressId: Long,
        @Body addressRequest: AddressRequest
    )

    /**
     * Has no body and no result, and a non-2xx status is thrown as an HttpException.
     */
    @DELETE("delivery_api/auth_client/client/address/{addressID}")
    suspend fun removeAddressById(@Path("addressID") addressId: Long)

}
