/*
 * Display model for one button. It holds the text, an optional image URL or emoji, the text colour
 * and background resource, a width and four margins, with the action and operation type kept
 * alongside.
 */
package app.item

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.calvizo.chat.domain.entity.message.NetworkButtonOperation

data class ButtonItem(
    val id: String,
    val text: String,
    val action: String,
    val typeOperation: NetworkButtonOperation,
    val isSelected: Boolean,
    val imageUrl: String?,
    val imageEmoji: String?,
    @ColorInt
    val textColor: Int,
    @DrawableRes
    val backgroundRes: Int,
    val width: Int,
    val marginTop: Int,
    val marginBottom: Int,
    val marginStart: Int,
    val marginEnd: Int
)
