/*
 * Reads the replacements proposed for an order and sends approvals back. Replacements are fetched
 * by order id, but approvals are addressed by assembly id, so the caller must have the assembly id
 * before approving.
 */
package ru.sysavik.client.network.service

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import ru.sysavik.client.network.request.replacement.ApproveReplacementRequest
import ru.sysavik.client.network.request.replacement.ApproveReplacementsRequest
import ru.sysavik.client.network.response.replacement.OrderReplacementResponse

interface ReplacementService {

    @GET("/delivery_api/collect_service/client/{order_id}/replacements")
    suspend fun getReplacements(
        @Path("order_id") orderId: String,
    ): OrderReplacementResponse

    @PATCH("/delivery_api/collect_service/assemblies/{assembly_id}/replacements")
    suspend fun approveReplacements(
        @Path("assembly_id") assemblyId: String,
        @Body replacementsRequest: ApproveReplacementsRequest,
    )

    /**
     * Approves a single replacement with the singular request body, at a path that has no
     * collect_service segment.
     */
    @PATCH("/delivery_api/assemblies/{assembly_id}/replacement/approve")
    suspend fun approveReplacement(
        @Path("assembly_id") assemblyId: String,
        @Body replacementsRequest: ApproveReplacementRequest,
    )
}
