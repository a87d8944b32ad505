/*
 * Runs one story's playback. It reads a Stories object from saved state and keeps only the
 * sub-stories that have a link, text or image. A cursor then steps through that list, and each
 * step publishes the current item through LiveData. Stepping back from the first item, or reaching
 * the end, asks the host to switch stories by posting a position. Forced steps wait briefly, send
 * an analytics event and post the story's position. The tracking methods report the story id, its
 * name and the 1-based sub-story position.
 */
package stories.viewmodel

import analytics.api.AnalyticsErrorReporter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.tracking.EventTracker
import logging.AppLogger
import core.base.BaseViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import repository2.StoriesRepository
import ru.sysavik.client.entity.stories.Stories
import ru.sysavik.client.entity.stories.SubStoriesData

class StoriesViewModel(
    savedStateHandle: SavedStateHandle,
    private val storiesInteractor: StoriesRepository,
    private val firebaseCrashlyticsClient: AnalyticsErrorReporter,
    private val analyticsCatalog: EventTracker
) : BaseViewModel() {

    /**
     * Starts at -1 so that the first navigate(DIRECTION_NEXT) in init moves it to 0 and shows the
     * first sub-story.
     */
    private var currentIndex = -1
    /**
     * If the argument is absent, init does nothing, and every tracking and forced-step method
     * skips its work.
     */
    private val stories = savedStateHandle.get<Stories>("stories_arg")

    private val _currentSubStory = MutableLiveData<SubStoriesData>()
    val currentSubStory: LiveData<SubStoriesData> = _currentSubStory

    private val _subStoriesCount = MutableLiveData<Int>()
    val subStoriesCount: LiveData<Int> = _subStoriesCount

    private val _storyIndex = MutableLiveData<Int>()
    val storyIndex: LiveData<Int> = _storyIndex

    private val _stepIndex = MutableLiveData<Int>()
    val stepIndex: LiveData<Int> = _stepIndex

    private val _pauseIndex = MutableLiveData<Int>()
    val pauseIndex: LiveData<Int> = _pauseIndex

    private val _currentImageUrl = MutableLiveData<String>()
    val currentImageUrl: LiveData<String> = _currentImageUrl

    private val subStories = mutableListOf<SubStoriesData>()

    /**
     * Converts the 0-based cursor to a 1-based label, so index 2 gives "3" and the initial -1
     * gives "0".
     */
    private val positionLabel get() = (currentIndex + 1).toString()

    init {
        stories?.storiesData?.let {
            subStories.clear()
            // Items whose link, text and image are all empty are dropped, so the count, the cursor
            // and the preloading all refer to this filtered list.
            subStories.addAll(it.filter { item ->
                item.storyLink.isNotEmpty() || item.storyText.isNotEmpty() || item.storyImageUrl.isNotEmpty()
            })
            _subStoriesCount.postValue(subStories.size)
            navigate(DIRECTION_NEXT)
            // Runs in a coroutine, so image preloading proceeds alongside the first sub-story
            // rather than blocking init.
            launch {
                startPreloadingImages()
            }
        }
    }

    private fun navigate(direction: String) {
        when (direction) {
            DIRECTION_NEXT -> {
                // On the last item the cursor stays put and that item is posted again. With an
                // empty list the cursor stays at -1, getOrNull returns null and nothing is posted.
                if (currentIndex < subStories.size - 1)
                    currentIndex++
                subStories.getOrNull(currentIndex)?.let { _currentSubStory.postValue(it) }
            }
            DIRECTION_PREV -> {
                stories?.let { story ->
                    when {
                        currentIndex != 0 -> {
                            currentIndex--
                            _currentSubStory.postValue(subStories[currentIndex])
                        }
                        // Reached only on the first sub-story: it asks the host for the previous
                        // story, and on story position 0 nothing happens.
                        story.position != 0 -> _storyIndex.postValue(story.position - 1)
                    }
                }
            }
        }
    }

    // The first sub-story is already shown, so only the following images are preloaded
    private suspend fun startPreloadingImages() = subStories.forEachIndexed { index, subStory ->
        if (index != 0) {
            // Posts one URL per step at 400 ms intervals, so with four items the images for items
            // 1, 2 and 3 go out at about 400, 800 and 1200 ms.
            delay(PRELOADING_DELAY)
            _currentImageUrl.postValue(subStory.storyImageUrl)
        }
    }

    fun trackStoryTap() {
        stories?.let {
            analyticsCatalog.trackTiming(
                storyId = it.id.toString(),
                storyName = it.storyName,
                index = positionLabel
            )
        }
    }


    fun trackStoryShare() {
        stories?.let {
            analyticsCatalog.trackOpen(
                storyId = it.id.toString(),
                storyName = it.storyName,
                index = positionLabel
            )
        }
    }

    fun trackStoryClose() {
        stories?.let {
            analyticsCatalog.trackSignUp(
                storyId = it.id.toString(),
                storyName = it.storyName,
                index = positionLabel
            )
        }
    }


    fun stepBackwardForce() {
        launch {
            // Waits 200 ms before recording the event and posting the position.
            delay(PROGRESS_INTERVAL)
            stories?.let {
                analyticsCatalog.trackSwipe(
                    storyId = it.id.toString(),
                    storyName = it.storyName,
                    subStoryIndex = positionLabel
                )
                // Posts the story's own position, not the cursor, as the signal to pause.
                _pauseIndex.postValue(it.position)
            }
        }
    }

    fun stepForwardForce() {
        launch {
            delay(PROGRESS_INTERVAL)
            stories?.let {
                analyticsCatalog.trackError(
                    storyId = it.id.toString(),
                    storyName = it.storyName,
                    subStoryIndex = positionLabel
                )
                // Posts the story's own position, not the cursor, as the signal for a forced step.
                _stepIndex.postValue(it.position)
            }
        }
    }

    fun onDeeplinkParseError(e: Exception) {
        AppLogger.e(e)
        firebaseCrashlyticsClient.reportError("STORIES_DEEPLINK_PARSE_EXCEPTION", e)
    }

    fun stepForward() = navigate(DIRECTION_NEXT)

    fun stepBackward() = navigate(DIRECTION_PREV)

    fun onStoriesEnd() {
        launch {
            // The story is marked viewed before the next position is posted, because both run in
            // sequence inside the same coroutine.
            storiesInteractor.markStoryViewed(stories?.id.toString())
            // Asks for the story after this one, for example position 3 yields 4. If the argument
            // is absent, null is posted.
            _storyIndex.postValue(stories?.position?.plus(1))
        }
    }

    fun trackStoryLink() {
        stories?.let {
            analyticsCatalog.trackNotification(
                category = it.id.toString(),
                action = it.storyName,
                label = positionLabel
            )
        }
    }


    fun trackStoryFavorite(
        favorite: Boolean
    ) {
        stories?.let {
            analyticsCatalog.trackCallToAction(
                storyId = it.id.toString(),
                storyName = it.storyName,
                index = positionLabel,
                isVisible = favorite
            )
        }
    }

    /**
     * The two direction strings only choose a branch in navigate. The delays are in milliseconds.
     */
    private companion object {
        const val DIRECTION_NEXT = "direction_next"
        const val DIRECTION_PREV = "direction_prev"
        const val PRELOADING_DELAY = 400L
        const val PROGRESS_INTERVAL = 200L
    }

}
