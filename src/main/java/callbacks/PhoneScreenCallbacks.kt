package callbacks

/**
 * Every parameter is nullable, so implementations have to handle a null title, message, key or
 * value rather than assume text is always passed.
 */
interface PhoneScreenCallbacks {
    fun showErrorMessage(message: String?)
    fun showTitle(title: String?)
    fun showSubtitle(subtitle: String?)
    fun openUrl(url: String?)
    fun hideKeyboard()
    fun showProgress()
    fun hideProgress()
    fun showToast(message: String?)
    fun showDialog(title: String?, message: String?)
    fun showConfirmDialog(title: String?, message: String?, buttonText: String?)
    fun navigateTo(screen: String?)
    fun setPhone(phone: String?)
    /**
     * Stores one string value under a string key; restoreState takes the same pair shape.
     */
    fun saveState(key: String?, value: String?)
    fun restoreState(key: String?, value: String?)
    fun showWarning(message: String?)
    fun logEvent(event: String?)
    fun trackScreen(screenName: String?)
    fun openScreen(screen: String?)
    fun finishFlow()
    fun clearFields()
    fun resetTimer()
    fun startTimer()
    fun setCode(code: String?)
    fun requestFocus()
    fun validateInput()
    fun submitForm()
    fun showPhoneHint(hint: String?)
    fun showCodeHint(hint: String?)
    fun dismissLoading()
}
