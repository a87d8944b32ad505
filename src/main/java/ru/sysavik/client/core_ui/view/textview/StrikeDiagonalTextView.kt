package ru.sysavik.client.core_ui.view.textview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * An old price, struck through from its lower left to its upper right corner.
 */
class StrikeDiagonalTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private val strikePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 2f }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        strikePaint.color = currentTextColor
        canvas.drawLine(0f, height.toFloat(), width.toFloat(), 0f, strikePaint)
    }
}
