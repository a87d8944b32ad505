/*
 * Applies the date mask to an InputTextLayoutView and types the digits 35131990 one at a time at
 * the cursor. The mask clamps day 35 to 31 and month 13 to 12 and inserts the dots, giving
 * 31.12.1990.
 */
package ru.sysavik.client.core_ui.view

import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.sysavik.client.AppActivity
import ru.sysavik.express.android.R

@RunWith(RobolectricTestRunner::class)
class InputTextLayoutViewTest {

    @Test
    fun dateMaskClampsTypedDigitsIntoAValidDayMonthYear() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val view = InputTextLayoutView(activity, Robolectric.buildAttributeSet().build())
        InputTextLayoutView.applyDateMask(view)
        val editText = view.findViewById<TextInputEditText>(R.id.valueEditText)

        "35131990".forEach { editText.text!!.insert(editText.selectionEnd, it.toString()) }

        assertEquals("31.12.1990", editText.text.toString())
    }
}
