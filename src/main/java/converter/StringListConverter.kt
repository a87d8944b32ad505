package converter

/**
 * Reads back a list column that the DAOs store as one comma-joined string. Empty text gives an
 * empty list.
 */
class StringListConverter {

    fun fromList(value: String?): List<String> =
        if (value.isNullOrEmpty()) emptyList() else value.split(",")
}
