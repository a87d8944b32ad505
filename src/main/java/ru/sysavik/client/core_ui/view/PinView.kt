/*
 * Provides a four-digit PIN input in which only the field being typed in is enabled. Focus moves
 * forward as digits arrive and back on backspace. The constructor wires each field to a watcher:
 * the first three get PinDigitWatcher with their position, and the last gets PinTextWatcher with
 * the whole list. These watchers are handed this view, whose moveFocusToNext,
 * updateFieldBackground and getPinBackground they can call. Setting isVisibleErrorAnimated
 * re-animates every field's border toward the error or normal look.
 */
package ru.sysavik.client.core_ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.ui.listeners.PinDigitWatcher
import app.ui.listeners.PinTextWatcher
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.android.synthetic.main.view_pin.view.*
import keyboard.hideKeyboard
import views.findActivity
import ru.sysavik.express.android.R

class PinView : LinearLayout {

    interface PinEnteredListener {
        fun onPinEntered(pin: String)
    }

    private val _isVisibleErrorAnimated = PinErrorAnimationDelegate()
    var isVisibleErrorAnimated by _isVisibleErrorAnimated

    /**
     * Readable inside the module, and written only through setPinEnterListener and clearListener.
     */
    internal var pinEnterListener: PinEnteredListener? = null
        private set

    private var editTexts: List<EditText> = listOf()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.view_pin, this)
        // Field order here defines the positions used by moveFocusToNext and the backspace
        // handler.
        editTexts = listOf(firstPinEditText, secondPinEditText, thirdPinEditText, fourthPinEditText)

        editTexts.first().run {
            isEnabled = true
            requestFocus()
        }

        editTexts.forEachIndexed { index, editText ->
            if (index == editTexts.size - 1) {
                editText.addTextChangedListener(PinTextWatcher(editText, this, editTexts))
            } else {
                editText.addTextChangedListener(
                    PinDigitWatcher(
                        pinEditText = editText,
                        pinView = this,
                        position = index
                    )
                )
            }

            // The first field has no previous one to return to, so it gets no key listener.
            // Returning false lets the key event continue on to the field.
            if (index != 0) editText.setOnKeyListener { _, keyCode, event ->
                // Backspace on an empty field moves focus back to the previous one
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                    val currentItem = editTexts[index]
                    if (currentItem.text.isEmpty()) {
                        editTexts[index - 1].run {
                            isEnabled = true
                            requestFocus()
                            setText("")
                        }
                        currentItem.isEnabled = false
                    }
                    // Runs in both cases, so backspace on a filled field just clears it and keeps
                    // focus there.
                    currentItem.setText("")
                }
                false
            }
        }
    }

    /**
     * An empty field gets the plain background only when no error is shown. Otherwise the black
     * stroke is used, so during an error even empty fields look filled.
     */
    internal fun getPinBackground(isEmpty: Boolean): Drawable? =
        if (isEmpty && !isVisibleErrorAnimated) {
            ContextCompat.getDrawable(context, R.drawable.pin_view_background)
        } else {
            ContextCompat.getDrawable(context, R.drawable.rectangle_corners_14_stroke_black_2)
        }

    /**
     * position must be from 0 to size minus 2, since the next index is read. The current field is
     * disabled after the next one takes focus.
     */
    internal fun moveFocusToNext(position: Int) {
        editTexts[position + 1].run {
            isEnabled = true
            requestFocus()
        }
        editTexts[position].isEnabled = false
    }

    internal fun updateFieldBackground(editText: EditText) {
        val currentBackground = editText.background

        val isEmpty = editText.text.toString().isEmpty()

        val newBackground = when {
            isVisibleErrorAnimated -> {
                ContextCompat.getDrawable(context, R.drawable.rectangle_corners_14_stroke_orange)
            }

            isEmpty -> {
                ContextCompat.getDrawable(context, R.drawable.pin_view_background)
            }

            else -> {
                ContextCompat.getDrawable(context, R.drawable.rectangle_corners_14_stroke_black_2)
            }
        }

        // Cross-fades from whatever background the field has now, possibly an earlier transition,
        // to the new one. Error changes fade in 200 ms, others in 400 ms.
        val transitionDrawable = TransitionDrawable(arrayOf(currentBackground, newBackground)).apply {
            isCrossFadeEnabled = true
        }
        editText.background = transitionDrawable
        transitionDrawable.startTransition(if (isVisibleErrorAnimated) 200 else 400)
    }

    private inner class PinErrorAnimationDelegate : ObservableProperty<Boolean>(false) {

        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            updateAllFields()
        }
    }

    fun clearPins() {
        editTexts.forEach { it.setText("") }
    }

    fun clearListener() {
        pinEnterListener = null
    }

    fun setPinEnterListener(pinEnterListener: PinEnteredListener) {
        this.pinEnterListener = pinEnterListener
    }

    fun resetFocus() {
        val fields = editTexts
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            fields.last().isEnabled = false
        }
        // Only the first field is re-enabled. Focus is not requested, and the keyboard is hidden
        // through the field's activity.
        fields.first().apply {
            isEnabled = true
            findActivity()?.hideKeyboard(this)
        }
    }

    private fun updateAllFields() {
        editTexts.forEach { editText ->
            updateFieldBackground(editText)
        }
    }
}
