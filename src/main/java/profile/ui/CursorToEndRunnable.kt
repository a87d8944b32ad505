package profile.ui

import ru.sysavik.client.core_ui.view.InputTextLayoutView

/** Puts the birthday field's cursor after the date typed so far. */
class CursorToEndRunnable(
    private val view: InputTextLayoutView,
    private val fragment: AuthProfileFragment
) : Runnable {
    override fun run() {
        view.setCursorPosition(fragment.viewModel.birthday.length)
    }
}
