package stories2

import android.content.Context
import app.selectservice.EditServiceFragment
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.sysavik.client.entity.service.ShopService
import selectservice.SelectServiceFragment
import selectservice.SelectionFragment

/**
 * The select-service feature: its screens and the listener for their back and done events.
 */
interface StoriesApi {

    val changeAddressWarningTag: String
    val navigator: EditServiceFragment

    interface StoriesListener {
        fun onStoriesOpened()
        fun onStoriesClosed()
    }

    fun openStories(stories: List<ShopService>): SelectServiceFragment

    fun createChangeAddressWarningDialog(): DialogFragment

    /**
     * Builds the stories screen from the given list without opening it.
     */
    fun buildStories(stories: List<ShopService>): SelectionFragment

    /**
     * The sheet that tells that the service named [title], which a link asked for, is not at the
     * address; the caller shows it.
     */
    fun createStoriesSheet(context: Context, title: String): BottomSheetDialog

}
