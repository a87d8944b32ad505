/*
 * Declares a single mapping from a Stories entity to a StoriesFragment.
 */
package ui.stories

import ru.sysavik.client.entity.stories.Stories
import stories.StoriesFragment

interface StoriesMapper {
    fun map(stories: Stories): StoriesFragment
}
