/*
 * Gson envelope for a Google Pay result, shaped like BaseWebViewResponse but with a typed,
 * nullable error.
 */
package ru.sysavik.client.catalog_impl_wl.ui.catalog.catalog_webview.webview

import com.google.gson.annotations.SerializedName

internal data class GooglePayResponse(
    @SerializedName("error")
    val error: GooglePayErrorResponse? = null,
    @SerializedName("data")
    val data: GoogleSuccessResponse,
) {
    /**
     * Both fields have defaults, so GooglePayErrorResponse() yields code PAYMENT_ERROR with its
     * stock message.
     */
    data class GooglePayErrorResponse(
        @SerializedName("code")
        val code: String = "PAYMENT_ERROR",
        @SerializedName("message")
        val message: String = "Ошибка оплаты",
    )

    data class GoogleSuccessResponse(
        @SerializedName("success")
        val success: Boolean,
    )
}
