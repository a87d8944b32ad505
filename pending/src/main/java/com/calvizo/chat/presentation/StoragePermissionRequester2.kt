package com.calvizo.chat.presentation

import ru.sysavik.express.android.R

/**
 * Обработчик запроса разрешения на хранение данных в файлах.
 */
internal class StoragePermissionRequester2(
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
        // Same behaviour as StoragePermissionRequester: the rationale is always the storage
        // string, whatever permissions are passed in.
        chatView.permissionListener.requestPermissions(
            permissions,
            arrayOf(
                chatView.context.getString(R.string.com_calvizo_chat_requested_permission_storage)
            ),
            actionsAfterObtainingPermission
        )
    }
}
