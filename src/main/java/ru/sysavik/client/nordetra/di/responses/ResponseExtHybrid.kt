/*
 * OkHttp Response extensions either close the body or parse it with Gson into a reified model
 * type, logging syntax errors and returning null.
 */
package ru.sysavik.client.nordetra.di.responses

import logging.AppLogger
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import okhttp3.Response
fun Response.closeBody(): Response {
    this.body?.close()
    return this
}

/**
 * Successful bodies stay open for the caller to read.
 */
fun Response.closeBodyIfIsNotSuccessful() {
    if (!this.isSuccessful) {
        this.body?.close()
    }
}

/**
 * Reads the whole body; JSON syntax errors are logged and give null instead of throwing.
 */
inline fun <reified T> Response.convertToModel(): T? {
    return try {
        Gson().fromJson(this.body?.string(), T::class.java)
    } catch (e: JsonSyntaxException) {
        AppLogger.e(e)
        null
    }
}

inline fun <reified T> Response.convertToModelIfSuccessful(): T? {
    // Codes outside 200 to 299 give null before the body is read.
    if (!this.isSuccessful) return null
    return try {
        Gson().fromJson(this.body?.string(), T::class.java)
    } catch (e: JsonSyntaxException) {
        AppLogger.e(e)
        null
    }
}
