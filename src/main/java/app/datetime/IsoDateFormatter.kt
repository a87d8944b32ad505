package app.datetime

import java.text.SimpleDateFormat
import java.util.Calendar

class IsoDateFormatter {

    /**
     * One shared formatter per instance; SimpleDateFormat keeps mutable state, so its calls take
     * turns: the database reads order statuses on several threads at once.
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")

    @Synchronized
    fun format(calendar: Calendar?): String? = calendar?.let { formatter.format(it.time) }

    @Synchronized
    fun parse(date: String?): Calendar? = date?.let {
        // A string that does not match the pattern makes parse throw ParseException.
        Calendar.getInstance().apply { time = formatter.parse(it) }
    }
}
