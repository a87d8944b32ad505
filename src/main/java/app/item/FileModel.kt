/*
 * File data for display: a URL and name, with an optional size, dimensions and type, and a load
 * failure flag.
 */
package app.item

import com.calvizo.chat.domain.entity.file.TypeDownloadProgress
import com.calvizo.chat.domain.entity.file.TypeFile

data class FileModel(
    val url: String,
    val name: String,
    val size: Long? = null,
    val height: Int? = null,
    val width: Int? = null,
    val failLoading: Boolean = false,
    val type: TypeFile? = null,
    var typeDownloadProgress: TypeDownloadProgress = TypeDownloadProgress.NOT_DOWNLOADED
)
