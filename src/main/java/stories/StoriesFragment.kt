/*
 * Shows one story as a full-screen dialog. View model observers fill the current sub-story's
 * image, title, body and optional button, and drive the progress view. A touch listener turns
 * taps, long presses and flings into step, pause and dismiss actions. Index events go, with the
 * fragment tag, to an owner resolved in onAttach, which must therefore run before onViewCreated.
 * Image loads wait for layout through the two one-shot listener classes, and the root width
 * measured in onCreateView splits taps into back and forward zones.
 */
package stories

import android.content.Context
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide

import com.bumptech.glide.load.engine.DiskCacheStrategy

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import javax.inject.Inject

import kotlinx.android.synthetic.main.stories_fragment.*

import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.stories_impl.ui.view.CustomStoriesProgressView
import ru.sysavik.express.android.R

import app.dialog3.SwitchableDialogFragment
import app.viewmodel.InjectingViewModelFactory
import stories.di.StoriesComponent
import stories.viewmodel.StoriesViewModel
import ui.util.dpToPxRounded

class StoriesFragment : SwitchableDialogFragment<StoriesViewModel>(
    StoriesViewModel::class,
    R.layout.stories_fragment,
    0
), CustomStoriesProgressView.StoriesProgressListener {

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    /**
     * Resolved in onAttach; being lateinit, reading it before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var owner: StoriesListener

    /**
     * Set only by a long press, so only the ACTION_UP that ends a long press resumes progress.
     */
    private var pausedByLongPress = false

    /**
     * Root view width in pixels. While it is still 0, only taps at x <= 0 count as back taps.
     */
    private var containerWidth = DEFAULT_VALUE

    override fun onDestroyView() {
        // The progress view is destroyed before the base teardown, and the safe call skips it when
        // the synthetic lookup yields null.
        stories?.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeImageView.setOnClickListener { closeStories() }

        // Each new count re-initialises and restarts the progress view, registering this fragment
        // for its finish, next and previous callbacks.
        viewModel.subStoriesCount.observe(viewLifecycleOwner) {
            with(stories) {
                setStoriesCount(it)
                initProgress()
                setStoriesListener(this@StoriesFragment)
                startStories()
            }
        }

        // With a non-empty link: show the button, use the larger bottom margin and round all
        // corners. Otherwise: hide the button, use the small margin and round mainly the top
        // corners.
        viewModel.currentSubStory.observe(viewLifecycleOwner) { story ->
            if (story.storyLink != "") {
                callButton.visibility = View.VISIBLE
                callButton.text = "Подробнее"
                callButton.setOnClickListener(CallButtonClickListener(this, story))

                // The params are reassigned so the margin change triggers a new layout.
                val mainImageLayoutParams = mainImageView.layoutParams as ConstraintLayout.LayoutParams
                mainImageLayoutParams.bottomMargin = BOTTOM_MARGIN_WITH_BUTTON
                mainImageView.layoutParams = mainImageLayoutParams

                val roundedCornersTransform = RoundedCorners(CORNER_RADIUS)

                // Loads immediately only when the view has a current size and no pending layout.
                // Otherwise it waits for the layout pass that applies the new margin, because
                // Glide sizes the crop to the view.
                if (mainImageView.isLaidOut && !mainImageView.isLayoutRequested) {
                    Glide.with(requireContext())
                        .load(story.storyImageUrl)
                        .transform(CenterCrop(), roundedCornersTransform)
                        .into(mainImageView)
                } else {
                    mainImageView.addOnLayoutChangeListener(
                        ImageLoadLayoutListener(
                            fragment = this,
                            story = story,
                            holder = roundedCornersTransform
                        )
                    )
                }

                // Reported only for stories that have a link.
                viewModel.trackStoryFavorite(true)
            } else {
                callButton.visibility = View.GONE

                val mainImageLayoutParams =
                    mainImageView.layoutParams as ConstraintLayout.LayoutParams
                mainImageLayoutParams.bottomMargin = BOTTOM_MARGIN_WITHOUT_BUTTON
                mainImageView.layoutParams = mainImageLayoutParams

                // Glide's argument order is top-left, top-right, bottom-right, bottom-left, so
                // only the bottom corners get the small STROKE_WIDTH radius.
                val roundedCornersTransform = GranularRoundedCorners(
                    CORNER_RADIUS.toFloat(),
                    CORNER_RADIUS.toFloat(),
                    STROKE_WIDTH,
                    STROKE_WIDTH
                )

                if (mainImageView.isLaidOut && !mainImageView.isLayoutRequested) {
                    Glide.with(requireContext())
                        .load(story.storyImageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(CenterCrop(), roundedCornersTransform)
                        .into(mainImageView)
                } else {
                    mainImageView.addOnLayoutChangeListener(
                        CroppedImageLayoutListener(
                            fragment = this,
                            story = story,
                            holder = roundedCornersTransform
                        )
                    )
                }
            }

            // The first sentence becomes the title, the rest the body text
            val textText = story.storyText
            // Holds the first position of each terminator followed by a space; a terminator at the
            // very end of the text has no space and is not found.
            val indices = mutableListOf<Int>()

            val exclamationIndex = textText.indexOf("! ")
            if (exclamationIndex != -1) indices.add(exclamationIndex)

            val questionIndex = textText.indexOf("? ")
            if (questionIndex != -1) indices.add(questionIndex)

            val periodIndex = textText.indexOf(". ")
            if (periodIndex != -1) indices.add(periodIndex)

            // When no terminator is found, both text views keep the previous story's text.
            // Example: "Hi! Ok? Go" gives indices 2 and 6; min 2 yields title "Hi!" and body "Ok?
            // Go".
            val minIndex = indices.minOrNull()
            if (minIndex != null) {
                // The split uses the found index. For "Sale 2.5 off. Buy now" the title is
                // "Sale 2.5 off." and the body is "Buy now".
                titleTextView.text =
                    textText.substring(
                        0, minIndex
                    ) + textText[minIndex]

                textView.text =
                    textText.substring(minIndex + 1).trim()
            }

            viewModel.trackStoryClose()
        }

        // These three observers forward only while the fragment has a tag, which is passed as the
        // id: storyIndex goes to onShareStory, stepIndex to onLikeStory, pauseIndex to
        // onBookmarkStory.
        viewModel.storyIndex.observe(viewLifecycleOwner) { stepIndex ->
            tag?.let {
                owner.onShareStory(stepIndex, it)
            }

        }

        viewModel.stepIndex.observe(viewLifecycleOwner) { stepIndex ->
            tag?.let {
                owner.onLikeStory(stepIndex, it)
            }

        }

        viewModel.pauseIndex.observe(viewLifecycleOwner) { stepIndex ->
            tag?.let {
                owner.onBookmarkStory(stepIndex, it)
            }

        }

        // Only warms Glide's caches for an upcoming image; nothing is displayed here.
        viewModel.currentImageUrl.observe(viewLifecycleOwner) { imageUrl ->
            Glide.with(requireContext()).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).preload()
        }

        // Called on every view creation, right after the observers are registered, not when the
        // progress view finishes.
        owner.onStoriesCompleted()
    }

    /**
     * The progress view's callbacks for finishing and for automatic next/previous map straight
     * onto view model calls.
     */
    override fun onStoriesFinished() {
        viewModel.onStoriesEnd()
    }

    override fun onNextStory() {
        viewModel.stepForward()
    }

    override fun onPreviousStory() {
        viewModel.stepBackward()
    }

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills abstractViewModelFactory, which createViewModelFactory returns.
        StoriesComponent
            .create((requireActivity().application as AppProviderHolder).appComponent)
            .inject(this)

        // Target fragment first, then the chain of parent fragments, then the activity
        owner = targetFragment as? StoriesListener ?: run {
            // Walks up the parent chain. The first parent implementing the interface wins, and on
            // reaching the root fragment the activity is tried instead.
            var found: StoriesListener? = null
            var fragment: Fragment = this
            while (true) {
                if (fragment.parentFragment == null) {
                    found = activity as? StoriesListener
                    break
                }
                fragment = fragment.requireParentFragment()
                if (fragment is StoriesListener) {
                    found = fragment
                    break
                }
            }
            found
        } ?: throw IllegalStateException(
            "Nor targetFragment, neither parentFragment (or activity) " +
                "implements listener ${StoriesListener::class.java.name}"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class inflates the layout. If it returns null, width capture and touch handling
        // are skipped and null is returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        view?.let {
            // Records the width now if the view is already sized, otherwise once on the first
            // layout change.
            if (it.isLaidOut && !it.isLayoutRequested) {
                containerWidth = it.width
            } else {
                it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        containerWidth = view.width
                    }
                })
            }
        }

        val gestureDetector = GestureDetector(
            requireContext(),
            object : GestureDetector.SimpleOnGestureListener() {
                // Returning true on down lets the detector keep receiving the rest of the gesture.
                override fun onDown(e: MotionEvent): Boolean {
                    return true
                }

                override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
                    // The left quarter steps back and the rest steps forward. Example: width 1080
                    // gives 270 by integer division, so x = 200 reverses and x = 300 skips.
                    if (motionEvent.x <= containerWidth / 4) {
                        viewModel.trackStoryShare()
                        stories.reverse()
                    } else {
                        viewModel.trackStoryTap()
                        stories.skip()
                    }
                    return true
                }

                override fun onLongPress(motionEvent: MotionEvent) {
                    // Stays paused until the finger lifts; handleTouch performs the resume.
                    stories.pause()
                    pausedByLongPress = true
                }

                override fun onFling(
                    e1: MotionEvent,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    // Thresholds are raw pixel distances, and downward movement is checked first.
                    // A swipe from (100,100) to (450,150) moves 50 down and 350 right, so it calls
                    // stepBackwardForce. Any swipe with more than 200 px down dismisses, whatever
                    // its sideways movement.
                    if (e2.y - e1.y > 200) {
                        dismiss()
                    } else if (e2.x - e1.x > 200) {
                        viewModel.stepBackwardForce()
                    } else if (e1.x - e2.x > 200) {
                        viewModel.stepForwardForce()
                    }
                    return super.onFling(e1, e2, velocityX, velocityY)
                }

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    return super.onSingleTapConfirmed(e)
                }
            }
        )
        view?.setOnTouchListener { v, event -> handleTouch(gestureDetector, v, event) }

        return view
    }

    /**
     * Calls performClick for every event, resumes on finger lift after a long press, and returns
     * the detector's answer as the touch result.
     */
    private fun handleTouch(gestureDetector: GestureDetector, v: View, event: MotionEvent?): Boolean {
        v.performClick()

        if (event?.action == MotionEvent.ACTION_UP) {
            if (pausedByLongPress) {
                stories.resume()
                pausedByLongPress = false
            }
        }

        return gestureDetector.onTouchEvent(event)
    }

    /**
     * Lets classes in the same module report a deep link failure through the view model.
     */
    internal fun onDeeplinkParseError(e: Exception) = viewModel.onDeeplinkParseError(e)

    private fun closeStories() {
        // Reported before dismissing, so it runs while the fragment is still attached.
        viewModel.trackStoryLink()

        dismiss()
    }

    /**
     * Implemented by the target fragment, a parent fragment or the activity. The String argument
     * is this fragment's tag.
     */
    interface StoriesListener {
        fun onStoriesCompleted()

        fun onBookmarkStory(stepIndex: Int, id: String)

        fun onShareStory(stepIndex: Int, id: String)

        fun onLikeStory(stepIndex: Int, id: String)
    }

    companion object {
        /**
         * Initial containerWidth before the root view is measured.
         */
        const val DEFAULT_VALUE = 0

        /**
         * Radius in pixels for all image corners, or only the top ones when there is no button.
         */
        private val CORNER_RADIUS = dpToPxRounded(24)

        /**
         * Bottom margin of the main image when the call button is shown; the no-button margin is
         * below.
         */
        private val BOTTOM_MARGIN_WITH_BUTTON = dpToPxRounded(90)

        private val BOTTOM_MARGIN_WITHOUT_BUTTON = dpToPxRounded(16)

        /**
         * Used as the small bottom-corner radius of the no-button image, not as a drawn stroke.
         */
        private val STROKE_WIDTH = dpToPxRounded(1).toFloat()
    }
}
