package app.replacements.mode

/**
 * Режим работы
 */
internal enum class ReplacementsMode {
    /**
     * Редактирование
     */
    EDIT,

    /**
     * Просмотр
     */
    VIEWING
}
