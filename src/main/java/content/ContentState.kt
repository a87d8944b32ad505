package content

/** Три основных состояния и ошибка. */
enum class ContentState {
    /**
     * A null state in ContentStateViews means none of these has been applied yet.
     */
    CONTENT,   // Показываем основной контент
    PROGRESS,  // Показываем индикатор загрузки
    EMPTY,     // Показываем сообщение об отсутствии данных
    ERROR      // Показываем сообщение об ошибке
}
