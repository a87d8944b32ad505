/*
 * Hand-written ViewBinding for the bottom_sheet_dialog layout. inflate builds the view, and the
 * constructor looks up all six children once, so later reads are plain field accesses.
 */
package ol

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import ru.sysavik.express.android.R

/** View binding of bottom_sheet_dialog: icon, close icon, title, message and two buttons. */
class BottomSheetBinding private constructor(private val rootView: View) : ViewBinding {

    /**
     * If an id is missing, findViewById returns null. Assigning that to a non-null property fails
     * during construction, not on first use.
     */
    val iconImageView: ImageView = rootView.findViewById(R.id.iconImageView)
    val closeImageView: ImageView = rootView.findViewById(R.id.closeImageView)
    val titleTextView: TextView = rootView.findViewById(R.id.titleTextView)
    val messageTextView: TextView = rootView.findViewById(R.id.messageTextView)
    val positiveMaterialButton: MaterialButton = rootView.findViewById(R.id.positiveMaterialButton)
    val negativeMaterialButton: MaterialButton = rootView.findViewById(R.id.negativeMaterialButton)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The layout is inflated with no parent, so the caller must attach the root to a dialog or
         * container itself.
         */
        fun inflate(inflater: LayoutInflater): BottomSheetBinding =
            BottomSheetBinding(inflater.inflate(R.layout.bottom_sheet_dialog, null, false))
    }
}
