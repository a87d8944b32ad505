package app.analytics

/**
 * @param eventName название события
 * @param analyticSystem система аналитики, в которой будет звучать событие
 * @param eventDateTime дата и время наступления события
 * @param params дополнительные параметры
 */
data class AnalyticLoggerEvent(
  val eventName: String,
    val analyticSystem: String,
    val eventDateTime: String,
    val params: Map<String, String>
)
