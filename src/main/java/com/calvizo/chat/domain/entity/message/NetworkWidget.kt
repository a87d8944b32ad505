/*
 * Holds a widget as Gson reads and writes it, with JSON keys id, description and params. The
 * companion's map builds one from a WidgetEntity, so callers can turn stored widgets into this
 * form.
 */
package com.calvizo.chat.domain.entity.message

import app.entity.WidgetEntity
import com.google.gson.annotations.SerializedName
internal data class NetworkWidget(
    @SerializedName("id")
    val widgetId: String,

    @SerializedName("description")
    val description: String,

    @SerializedName("params")
    val params: Any
){
    companion object {
        /**
         * Copies the id and description across as they are, and passes the entity's payload in as
         * params.
         */
        fun map(widgetEntity: WidgetEntity): NetworkWidget {
            return NetworkWidget(
                widgetId = widgetEntity.widgetId,
                description = widgetEntity.description,
                params = widgetEntity.payload
            )
        }
    }
}
