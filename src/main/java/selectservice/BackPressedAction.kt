package selectservice

import androidx.activity.OnBackPressedCallback

/**
 * Обработчик нажатия кнопки Назад, передающий событие владельцу [SelectServiceFragment]
 */
internal class BackPressedAction(
    private val fragment: SelectServiceFragment,
) : (OnBackPressedCallback) -> Boolean {

    /**
     * Always returns true, so the back press is consumed here and reported to the owner.
     */
    override fun invoke(backPressedCallback: OnBackPressedCallback): Boolean {
        fragment.owner.onStoriesOpened()
        return true
    }
}
