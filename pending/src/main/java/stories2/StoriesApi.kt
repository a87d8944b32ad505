package stories2

import android.content.Context
import app.selectservice.EditServiceFragment
import com.google.android.material.bottomsheet.d_2
import storage.StoriesStorage
import ru.sysavik.client.entity.stories.Stories
import selectservice.SelectServiceFragment
import selectservice.SelectionFragment

/**
 * Entry point for showing stories and the listener for their open and close.
 */
interface StoriesApi {

    val storiesStorage: StoriesStorage
    val navigator: EditServiceFragment

    interface StoriesListener {
        fun onStoriesOpened()
        fun onStoriesClosed()
    }

    fun openStories(stories: List<Stories>): SelectServiceFragment

    fun closeStories()

    /**
     * Builds the stories screen from the given list without opening it.
     */
    fun buildStories(stories: List<Stories>): SelectionFragment

    fun createStoriesSheet(context: Context, title: String): d_2

}
