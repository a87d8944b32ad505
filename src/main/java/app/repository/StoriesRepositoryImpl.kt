/*
 * Keeps story state in PreferenceManager and loads stories from StoriesService. fetchStories
 * takes, for each form, the settings of its first split, gives them the form id, and expands each
 * into a Stories object with five sub-stories built from the numbered link, type, image, video and
 * text fields. Seen story ids are stored as a set in preferences, apart from the fetched data.
 */
package app.repository

import app.preferences.PreferenceManager
import repository.StoriesRepository
import ru.sysavik.client.entity.stories.Stories
import ru.sysavik.client.entity.stories.SubStoriesData as createSubStoriesData
import ru.sysavik.client.network.service.StoriesService

internal class StoriesRepositoryImpl(
    private val preferenceManager: PreferenceManager,
    private val storiesService: StoriesService,
) : StoriesRepository {

    /**
     * Returns the isFirstStoriesShown flag as stored; it does not check the seen set or fetch
     * anything.
     */
    override fun hasStories(): Boolean {
        return preferenceManager.isFirstStoriesShown
    }

    override fun markStorySeen(id: String) {
        preferenceManager.run {
            // The stored set is copied before the add and then written back; adding an id that is
            // already present writes back an unchanged set.
            setSeenStories(getSeenStories().toMutableSet().apply { add(id) })
        }
    }

    override suspend fun fetchStories(): List<Stories?> {
        // A form with no splits or no settings maps to null, kept at its position, so forms [A, B]
        // where B has no splits give [settingsA, null]; a null forms list makes the whole result
        // null.
        val stories = storiesService.fetchStories().forms?.map { form ->
            form.settingsSplits?.firstOrNull()?.settings?.withId(form.id.toLong())
        }
        // Null entries stay null in the output, and a null list becomes an empty list; sub-story
        // indexes 0 to 4 correspond to field suffixes 1 to 5.
        return stories?.map { setting ->
            setting?.let {
                // Position and hasPlayed are always fixed at 0 and false here; seen state lives
                // separately in preferences.
                Stories(
                    id = it.id,
                    position = 0,
                    hasPlayed = false,
                    storyName = it.storyName,
                    storySort = it.storySort,
                    storyPreviewImage = it.storyPreviewImage,
                    storiesData = listOf(
                        createSubStoriesData(
                            0,
                            it.storyLink1,
                            it.storyType1,
                            it.storyImageUrl1,
                            it.storyVideoUrl1,
                            it.storyText1
                        ),
                        createSubStoriesData(
                            1,
                            it.storyLink2,
                            it.storyType2,
                            it.storyImageUrl2,
                            it.storyVideoUrl2,
                            it.storyText2
                        ),
                        createSubStoriesData(
                            2,
                            it.storyLink3,
                            it.storyType3,
                            it.storyImageUrl3,
                            it.storyVideoUrl3,
                            it.storyText3
                        ),
                        createSubStoriesData(
                            3,
                            it.storyLink4,
                            it.storyType4,
                            it.storyImageUrl4,
                            it.storyVideoUrl4,
                            it.storyText4
                        ),
                        createSubStoriesData(
                            4,
                            it.storyLink5,
                            it.storyType5,
                            it.storyImageUrl5,
                            it.storyVideoUrl5,
                            it.storyText5
                        ),
                    )
                )
            }
        } ?: emptyList()
    }

}
