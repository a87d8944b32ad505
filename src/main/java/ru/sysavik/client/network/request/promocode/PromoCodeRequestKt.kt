/*
 * Turns a PromoCodeRequest into a multipart form body that holds a single coupon field.
 */
@file:JvmName("PromoCodeRequestKt")

package ru.sysavik.client.network.request.promocode

import okhttp3.MultipartBody
import okhttp3.RequestBody
fun PromoCodeRequest.toRequestBody(): RequestBody =
    MultipartBody.Builder()
        .run {
            // FORM makes the body multipart/form-data; without it, OkHttp's builder defaults to
            // multipart/mixed.
            setType(MultipartBody.FORM)
            addFormDataPart("coupon", promoCode)
            build()
        }
