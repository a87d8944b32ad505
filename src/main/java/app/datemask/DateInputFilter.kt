package app.datemask

import android.text.InputFilter
import android.text.Spanned

class DateInputFilter : InputFilter {
    override fun filter(
        source: CharSequence?, // source - вводимый текст
        start: Int,
        end: Int,
        dest: Spanned?, // введенный текст
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // если во вводимом тексте есть заглавные буквы - заменяем весь ввод строчными
        return source?.asSequence()?.filter { it.isUpperCase()

        }?.map {
            source.toString().lowercase()
        }?.firstOrNull()
    }
}
