package com.calvizo.chat.presentation

import ru.sysavik.express.android.R

/**
 * Обработчик запроса разрешения на использование камеры.
 */
internal class CameraPermissionRequester(
    private val chatView: ChatView
) : (Array<String>, () -> Unit) -> Unit {

    /**
     * Позволяет обработать результат от получения разрешений.
     *
     * @param permissions запрашиваемые разрешения
     * @param actionsAfterObtainingPermission подписка на события выдачи необходимого разрешения
     */
    override fun invoke(
        permissions: Array<String>,
        actionsAfterObtainingPermission: () -> Unit
    ) {
        // The rationale is always the camera string, whatever permissions are passed in; callers
        // must pass only camera permissions.
        chatView.permissionListener.requestPermissions(
            permissions,
            arrayOf(
                chatView.context.getString(R.string.com_calvizo_chat_requested_permission_camera)
            ),
            actionsAfterObtainingPermission
        )
    }
}
