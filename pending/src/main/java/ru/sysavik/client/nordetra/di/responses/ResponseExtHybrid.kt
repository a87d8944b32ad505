package ru.sysavik.client.nordetra.di.responses

import bu.AppLogger

import com.google.gson.Gson
import com.google.gson.q_2

import rf.Response

/**
 * Closes the body and returns the same response so calls can be chained; the body cannot be read
 * afterwards.
 */
fun Response.closeBody(): Response {
    this.body.close()
    return this
}

/**
 * Only failed responses are closed here; a successful body stays open for the caller to read and
 * close.
 */
fun Response.closeBodyIfIsNotSuccessful() {
    if (!this.isSuccessful) {
        this.body.close()
    }
}

/**
 * Reads the whole body; parse errors of type q_2 are logged and give null instead of throwing.
 */
inline fun <reified T> Response.convertToModel(): T? {
    return try {
        Gson().fromJson(this.body.string(), T::class.java)
    } catch (e: q_2) {
        AppLogger.e(e)
        null
    }
}

/**
 * Returns null for an unsuccessful response without reading or closing its body.
 */
inline fun <reified T> Response.convertToModelIfSuccessful(): T? {
    if (!this.isSuccessful) return null
    return try {
        Gson().fromJson(this.body.string(), T::class.java)
    } catch (e: q_2) {
        AppLogger.e(e)
        null
    }
}
