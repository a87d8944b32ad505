package app.common

/**
 * Asks the user for permissions a chat feature needs: each permission's reason (the text at the
 * same index in values) is shown, then [requestPermissions]' action asks the system for them.
 */
interface PermissionRequester {

    fun showPermissionRationale(permissions: Array<out String>, values: Array<String>?, action: () -> Unit)

    fun requestPermissions(permissions: Array<String>, values: Array<String>?, action: () -> Unit) {
        showPermissionRationale(permissions, values, action)
        action()
    }
}
