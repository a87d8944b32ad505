package v4

/**
 * Which class a chat widget's params are read into, by widget id; an id without a registered class gives null.
 */
object WidgetRegistry {
    private val paramsClasses = HashMap<String, Class<*>>()

    fun register(widgetId: String, paramsClass: Class<*>) {
        paramsClasses[widgetId] = paramsClass
    }

    fun getParamsClassResolver(): (String) -> Class<*>? = { paramsClasses[it] }
}
