package ui.stories

import androidx.core.os.bundleOf
import ru.sysavik.client.entity.stories.Stories
import stories.StoriesFragment

/**
 * Opens a story in the stories screen; its view model reads it from "stories_arg".
 */
class StoriesMapperImpl : StoriesMapper {
    override fun map(stories: Stories): StoriesFragment =
        StoriesFragment().apply { arguments = bundleOf("stories_arg" to stories) }
}
