/*
 * Declares 29 screen callbacks for a phone flow, covering messages and dialogs, progress,
 * navigation, saved state, timers, focus and form submission. None of them has a default body, so
 * every implementer must provide all of them.
 */
package callbacks

/**
 * Every parameter is a non-null string: callers pass the title, message, key or value as text.
 */
interface PhoneScreenCallbacks {
    fun showErrorMessage(title: String)
    fun showTitle(title: String)
    fun showSubtitle(title: String)
    fun openUrl(title: String)
    fun hideKeyboard()
    fun showProgress()
    fun hideProgress()
    fun showToast(title: String)
    fun showDialog(title: String, subtitle: String)
    /**
     * Takes three strings, with bonus placed ahead of title and subtitle.
     */
    fun showConfirmDialog(bonus: String, title: String, subtitle: String)
    fun navigateTo(title: String)
    fun setPhone(title: String)
    fun saveState(title: String, subtitle: String)
    fun restoreState(title: String, subtitle: String)
    fun showWarning(title: String)
    fun logEvent(title: String)
    fun trackScreen(title: String)
    fun openScreen(title: String)
    fun finishFlow()
    fun clearFields()
    fun resetTimer()
    fun startTimer()
    fun setCode(title: String)
    fun requestFocus()
    fun validateInput()
    fun submitForm()
    fun showPhoneHint(title: String)
    fun showCodeHint(title: String)
    fun dismissLoading()
}
