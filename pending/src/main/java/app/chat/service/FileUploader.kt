/*
 * Declares a file upload contract with two calls. One uploads a visitor's file with a callback,
 * and the other suspends over a source and target java.io.File with restart and progress hooks.
 */
package app.chat.service

import com.calvizo.chat.domain.entity.auth.Visitor
import com.calvizo.chat.domain.entity.file.File
import com.calvizo.chat.domain.entity.file.TypeUpload

/**
 * Upload coordinator.
 */
interface FileUploader {
    fun uploadFile(
        visitor: Visitor,
        file: File,
        type: TypeUpload,
        callback: (Int, String) -> Unit
    )
    suspend fun transferFile(
        id: String,
        source: java.io.File,
        target: java.io.File,
        restart: suspend () -> Unit,
        progress: () -> Unit
    )
}
