/*
 * Shows a file message sent by the operator and turns a tap on the whole row into a download
 * request. bind copies the message id, file URL and token into fields for the click handler. It
 * then fills date, author, time and status. It draws the download progress and file icon from the
 * document's download state, and writes name and size with the style's colors and text sizes.
 */
package app.chat.ui

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import android.content.res.ColorStateList
import app.base.BaseViewHolder
import app.ext.loadAuthorPreview
import app.ext.setAuthor
import app.ext.setDate
import app.ext.setFileIcon
import app.ext.setFileName
import app.ext.setFileSize
import app.ext.setStatus
import app.ext.setTime
import app.item.FileMessageItem
import app.style.ChatStyle
import app.util.setProgressDownload
import ru.sysavik.express.android.R

class FileViewHolder(
    view: View,
    private val onDownload: (messageId: String, fileUrl: String, fileToken: String) -> Unit,
) : BaseViewHolder<FileMessageItem>(view), View.OnClickListener {

    private val contentContainer: View? = view.findViewById(R.id.content_container)
    private val fileIcon: ImageView? = view.findViewById(R.id.file_icon)
    private val downloadProgress: ProgressBar? = view.findViewById(R.id.progress_download)
    private val fileNameView: TextView? = view.findViewById(R.id.file_name)
    private val fileSizeView: TextView? = view.findViewById(R.id.file_size)

    private val authorNameView: TextView? = view.findViewById(R.id.author_name)
    private val authorPreview: ImageView? = view.findViewById(R.id.author_preview)
    private val timeView: TextView? = view.findViewById(R.id.time)
    private val statusIcon: ImageView? = view.findViewById(R.id.status)
    private val dateView: TextView? = view.findViewById(R.id.date)

    /**
     * Kept from the last bind; all three must be non-null for a tap to start a download, so taps
     * before the first bind do nothing.
     */
    private var fileId: String? = null
    private var fileUrl: String? = null
    private var fileToken: String? = null

    init {
        view.setOnClickListener(this)
    }

    override fun bind(item: FileMessageItem) {
        fileId = item.messageId
        fileUrl = item.document.url
        fileToken = item.document.token

        dateView?.let { it.setDate(item) }

        authorNameView?.let { it.setAuthor(item) }
        authorPreview?.let { it.loadAuthorPreview(item.authorPreview, 2) }

        timeView?.let { it.setTime(item) }
        statusIcon?.let { it.setStatus(item) }

        // Progress and icon both follow the same download state, so they change together when the
        // item is rebound with a new state.
        downloadProgress?.let { it.setProgressDownload(item.document.downloadState) }
        fileIcon?.let { it.setFileIcon(item.document.downloadState) }
        fileNameView?.let { it.setFileName(item.document, null, ChatStyle.getInstance().colorTextFileName, ChatStyle.getInstance().sizeTextFileName) }
        fileSizeView?.let { it.setFileSize(item.document, null, ChatStyle.getInstance().colorTextFileSize, ChatStyle.getInstance().sizeTextFileSize) }

        // Background and tint are set on every bind, so a recycled view never keeps another
        // message's tint.
        contentContainer?.let {
            it.setBackgroundResource(ChatStyle.getInstance().backgroundResOperatorMessage)
            ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(ChatStyle.getInstance().colorBackgroundOperatorFileMessage))
        }
    }

    override fun onClick(view: View) {
        if (fileId != null && fileUrl != null && fileToken != null) {
            // Arguments go in the order message id, URL, token, matching the onDownload signature.
            onDownload.invoke(fileId!!, fileUrl!!, fileToken!!)
        }
    }

}
