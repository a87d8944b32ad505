package app.webbridge

/**
 * Callbacks a web page can drive through the bridge to show, update or dismiss native UI.
 * Parameter names do not always match their use: several methods share the same signature under
 * different names, so callers must go by position and order, not by name.
 */
interface WebBridgeCallbacks {
    fun showLoading()
    fun hideProgress()
    /**
     * The Boolean is the last argument; its effect on the alert is left to the implementation.
     */
    fun showAlert(title: String, message: String, button: String, type: String, cancelIcon: String, warning: Boolean)
    fun showConfirm(info: Boolean, title: String, message: String, primary: String, secondary: String)
    fun showNotice(edgeToEdge: Boolean, title: String, message: String, primary: String, secondary: String)
    fun showPrompt(success: String, title: String, badge: String, value: String, dateTitle: String, socket: Boolean)
    fun updateIcon(subtitle: String, title: String, text: String, badge: Boolean)
    fun showSheet(secondary: String, title: String, badge: String, value: String, dateTitle: String, socket: Boolean)
    fun showWarning(badge: Boolean, title: String, message: String, primary: String, dateTitle: String)
    fun updateSubtitle(subtitle: String, title: String, text: String, badge: Boolean)
    fun updateBadge(subtitle: String, title: String, text: String, badge: Boolean)
    fun showToast(success: String, title: String, badge: String, value: String)
    fun updateBanner(subtitle: String, title: String, text: String, badge: Boolean)
    /**
     * Ten strings in a fixed order, the same order showPromo and the first ten of showFullDialog
     * use.
     */
    fun showDetails(secondary: String, title: String, badge: String, value: String, dateTitle: String, time: String, socket: String, details: String, primary: String, success: String)
    fun updateTooltip(subtitle: String, title: String, text: String, badge: Boolean)
    fun showPromo(secondary: String, title: String, badge: String, value: String, dateTitle: String, time: String, socket: String, details: String, primary: String, success: String)
    fun updateLabel(subtitle: String, title: String, text: String, badge: Boolean)
    fun updateFooter(subtitle: String, title: String, text: String, badge: Boolean)
    fun showSnackbar(badge: Boolean, subtitle: String, title: String, text: String)
    /**
     * Takes no arguments.
     */
    fun dismissAll()
    fun showOptions(secondary: String, title: String, badge: String, value: String, items: List<String>, edges: List<String>)
    fun showFullDialog(secondary: String, title: String, badge: String, value: String, dateTitle: String, time: String, socket: String, details: String, primary: String, success: String, duration: String, edges: String)
    fun notifyStatusFlag(badge: String, title: String, subtitle: String, reduction: Boolean)
    fun updateCaption(subtitle: String, title: String, text: String, badge: Boolean)
    /**
     * Mixes strings, flags, a list and an Int; callers must pass all thirteen in this exact order.
     */
    fun showCheckout(code: String, title: String, badge: String, value: String, dateTitle: String, socket: Boolean, primary: String, success: String, edges: String, details: Boolean, stories: List<String>, income: Boolean, number: Int)
    fun setEnabledState(archive: String, pursuit: Boolean)
    fun updateHint(subtitle: String, title: String, text: String, badge: Boolean)
    /**
     * Accepts a list of any element type, so implementations must check element types themselves.
     */
    fun setItems(id: ArrayList<*>)
}
