/*
 * Turns a JSON object into a NetworkWidget, or into null when it cannot. The id picks, through the
 * registry's resolver, the class that params is parsed into.
 */
package com.calvizo.chat.domain.entity.message

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type
import java.util.HashMap

import v4.WidgetRegistry

internal class NetworkWidgetDeserializer : JsonDeserializer<NetworkWidget?> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): NetworkWidget? {

        // The returns inside this inline let leave deserialize itself, and a null json gives null.
        var widget = json?.let { it ->
            val jsonObject = it.asJsonObject
            // A missing id or params drops the widget as null instead of failing the parse.
            if (
                !jsonObject.has("id") ||
                !jsonObject.has("params")
            ){
                return null
            }

            val idStr = jsonObject.get("id").asString
            var descriptionStr = ""

            if(jsonObject.has("description")){
                descriptionStr = jsonObject.get("description").asString
            }

            // Any failure while parsing params is swallowed and gives null.
            try {
                // A new Gson parses the params text, so adapters on the given context are not
                // used.
                return NetworkWidget(
                    widgetId = idStr,
                    description = descriptionStr,
                    // Unknown widget ids fall back to a plain map of params
                    params = Gson().fromJson(
                        jsonObject.get("params").toString(),
                        WidgetRegistry.getParamsClassResolver().invoke(idStr)?: HashMap<String, Any>()::class.java
                    )
                )
            } catch (_: Exception){}

            null
        }

        return widget
    }
}
