package stories

import android.content.Intent
import android.net.Uri
import android.view.View

import ru.sysavik.client.entity.stories.SubStoriesData

/**
 * Follows the sub-story's link: a web address opens in the browser, an app deep link
 * (acme.delivery://...) comes back to AppActivity. A link nothing can open is reported by the view model.
 */
internal class CallButtonClickListener(
    private val fragment: StoriesFragment,
    private val story: SubStoriesData
) : View.OnClickListener {
    override fun onClick(view: View) {
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(story.storyLink)))
        } catch (e: Exception) {
            fragment.onDeeplinkParseError(e)
        }
    }
}
