package analytics.api

/**
 * Контракт репортинга ошибок для аналитики.
 *
 * Как использовать:
 * ```
 * reporter.reportError("analytics.checkout.submit", throwable)
 * ```
 */
interface AnalyticsErrorReporter {
    /**
     * Передает ошибку.
     *
     * @param name Идентификатор события аналитики.
     * @param throwable Исключение, которое нужно отправить.
     */
    fun reportError(name: String, throwable: Throwable)

    /**
     * Передает ошибку с параметрами.
     *
     * @param throwable Исключение, которое нужно отправить.
     * @param params Параметры для диагностики ошибки.
     */
    fun reportErrorWithParams(throwable: Throwable, params: List<Pair<String, String>>)
}
