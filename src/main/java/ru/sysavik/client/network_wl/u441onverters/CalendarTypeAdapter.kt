/*
 * Converts Calendar values to and from JSON strings of the form yyyy-MM-dd HH:mm:ss for Gson,
 * mapping JSON null to null in both directions.
 */
package ru.sysavik.client.network_wl.u441onverters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CalendarTypeAdapter : TypeAdapter<Calendar>() {

    override fun read(reader: JsonReader): Calendar? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }

        // The string is consumed before parsing, so a parse failure still leaves the reader past
        // this value and the method returns null.
        val dateStr = reader.nextString()
        try {
            val date = SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault()).parse(dateStr)
            Calendar.getInstance().apply { timeInMillis = date.time }
                .let {
                    return it
                }
        } catch (e: Exception) {
            // Unparsable dates are read as null
        }

        return null
    }

    override fun write(writer: JsonWriter, calendar: Calendar?) {
        if (calendar == null) {
            writer.nullValue()
            return
        }

        // Formats in the default time zone, so the calendar's own zone and any milliseconds are
        // dropped.
        writer.value(SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault()).format(calendar.time))
    }

    companion object {
        const val DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
    }
}
