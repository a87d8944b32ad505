/*
 * Shows a GIF message from the operator with a download button and turns taps into preview or
 * download requests. bind stores the GIF's URL, token and download flag, then fills the shared
 * message parts. It lets setImage load the GIF into the view, passing updateData on and using
 * warningContainer for its warning. The flag also sets the download button's state. onClick tells
 * the two tappable views apart by id.
 */
package app.chat.ui

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.base.BaseViewHolder
import app.ext.loadAuthorPreview
import app.ext.setAuthor
import app.ext.setDate
import app.ext.setImage
import app.ext.setStatus
import app.ext.setStatusDownloadButton
import app.ext.setTime
import app.ext.setupImage
import app.item.GifMessageItem
import app.style.ChatStyle
import com.calvizo.chat.domain.entity.file.TypeFile
import ru.sysavik.express.android.R

class GifViewHolder(
    view: View,
    private val download: (messageId: String, fileToken: String, typeFile: TypeFile) -> Unit,
    private val updateData: (fileUrl: String, width: Int, height: Int) -> Unit,
    private val onPreview: (fileUrl: String, fileToken: String) -> Unit,
) : BaseViewHolder<GifMessageItem>(view), View.OnClickListener {

    private val contentContainer: View? = view.findViewById(R.id.content_container)
    private val warningContainer: ViewGroup? = view.findViewById(R.id.server_gif_warning)
    private val gifView: ImageView? = view.findViewById(R.id.server_gif)
    private val downloadButton: TextView? = view.findViewById(R.id.download_file)

    private val authorNameView: TextView? = view.findViewById(R.id.author_name)
    private val authorPreview: ImageView? = view.findViewById(R.id.author_preview)
    private val timeView: TextView? = view.findViewById(R.id.time)
    private val statusIcon: ImageView? = view.findViewById(R.id.status)
    private val dateView: TextView? = view.findViewById(R.id.date)

    /**
     * Copied from the item on each bind; while true, taps on the GIF itself are ignored and only
     * the download button reacts.
     */
    private var needsDownload: Boolean = false
    /**
     * Holds the GIF's URL, not the message id; that URL is the first argument of both preview and
     * download.
     */
    private var fileId: String? = null
    private var fileToken: String? = null

    init {
        // Only the GIF and the download button listen for clicks, so these are the only ids
        // onClick receives.
        gifView?.setOnClickListener(this)
        downloadButton?.setOnClickListener(this)
    }

    override fun bind(item: GifMessageItem) {
        fileToken = item.gif.token
        fileId = item.gif.url
        needsDownload = item.gif.needsDownload

        dateView?.let { it.setDate(item) }

        authorNameView?.let { it.setAuthor(item) }
        authorPreview?.let { it.loadAuthorPreview(item.authorPreview, 2) }

        timeView?.let { it.setTime(item) }
        statusIcon?.let { it.setStatus(item) }

        gifView?.let {
            it.setupImage(false)
            // Tail and floating icons are switched off here, and fileGif is set, unlike in
            // ImageViewHolder.
            it.setImage(
                messageId = item.messageId,
                imageEntity = item.gif,
                updateData = updateData,
                needsTail = false,
                haveFloatingIcons = false,
                warningContainer = warningContainer,
                fileGif = true,
            )
        }
        downloadButton?.let { it.setStatusDownloadButton(false, needsDownload) }

        contentContainer?.let {
            it.setBackgroundResource(ChatStyle.getInstance().backgroundResOperatorMessage)
            ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(ChatStyle.getInstance().colorBackgroundOperatorMediaMessage))
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.server_gif -> {
                if (!needsDownload) {
                    if (fileId != null && fileToken != null) {
                        onPreview.invoke(fileId!!, fileToken!!)
                    }
                }
            }
            R.id.download_file -> {
                if (fileId != null && fileToken != null) {
                    // The download button works whatever needsDownload is, as long as URL and
                    // token are known; the type is fixed to GIF.
                    download.invoke(fileId!!, fileToken!!, TypeFile.GIF)
                }
            }
            else -> Unit
        }
    }

}
