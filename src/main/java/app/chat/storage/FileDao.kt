/*
 * Declares one write operation: storing a file entity.
 */
package app.chat.storage

import com.calvizo.chat.data.local.db.entity.FileEntity

interface FileDao {
    fun insert(file: FileEntity)
}
