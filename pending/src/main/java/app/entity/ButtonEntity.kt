/*
 * Immutable model of one keyboard button; KeyboardEntity.Factory copies each network button's
 * fields into it and sets selected from a list of chosen ids.
 */
package app.entity

import com.calvizo.chat.domain.entity.message.NetworkButtonColor
import com.calvizo.chat.domain.entity.message.NetworkButtonImage
import com.calvizo.chat.domain.entity.message.NetworkButtonOperation

data class ButtonEntity(
    val buttonId: String,
    val title: String,
    val action: String,
    val typeOperation: NetworkButtonOperation,
    val color: NetworkButtonColor,
    val image: NetworkButtonImage?,
    val imageEmoji: String?,
    val hasFullSize: Boolean,
    val selected: Boolean,
)
