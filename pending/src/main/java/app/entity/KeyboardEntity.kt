/*
 * Converts a network keyboard into rows of ButtonEntity values. fromNetwork maps every row and
 * every button in order, so the grid shape of the input is kept, and marks a button selected when
 * its id is in the given list.
 */
package app.entity

import com.calvizo.chat.domain.entity.message.NetworkKeyboard

data class KeyboardEntity(
    val buttons: List<List<ButtonEntity>>,
) {

    object Factory {

        fun fromNetwork(
            keyboard: NetworkKeyboard,
            buttonsSelected: List<String>
        ): KeyboardEntity {

            return KeyboardEntity(
                buttons = keyboard.buttons.map { buttons ->
                    buttons.map { button ->
                        ButtonEntity(
                            buttonId = button.buttonId,
                            title = button.title,
                            action = button.action,
                            typeOperation = button.typeOperation,
                            color = button.color,
                            image = button.image,
                            imageEmoji = button.imageEmoji,
                            hasFullSize = button.hasFullSize,
                            selected = buttonsSelected.contains(button.buttonId)
                        )
                    }
                }
            )
        }
    }
}
