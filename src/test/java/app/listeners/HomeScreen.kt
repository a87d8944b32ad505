package app.listeners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.factory3.CardFactory
import app.featureflags.RedesignMainFlag
import destination.NavigationTarget
import org.robolectric.Robolectric
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.express.android.R

/**
 * The HOME tab's stack: the home screen the graph's catalog feature API makes (the redesigned one
 * when [redesigned], else as the flag says) and the screens it opens share its container.
 */
class HomeOwner(private val redesigned: Boolean? = null) : Fragment(), CardFactory.Listener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.fragmentContainerView }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val graph = (requireActivity().application as AppProviderHolder).appComponent
        val home = graph.secureStore.createCard(
            NavigationTarget.ShopTarget.DefaultShopTarget(null), redesigned ?: graph.reporter.matches(RedesignMainFlag)
        )
        childFragmentManager.beginTransaction().add(R.id.fragmentContainerView, home, "home").commitNow()
    }

    override fun onLoaded() {}
    override fun onRetry() {}
}

/** [owner] shown in the app's activity. */
internal fun showHome(owner: HomeOwner = HomeOwner()): HomeOwner = owner.also {
    val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
    activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, it).commitNow()
}

/** The list laid out on a phone-wide screen: its shown rows in their order. */
internal fun RecyclerView.laidOut(): List<View> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
    layout(0, 0, 1080, measuredHeight)
    // Views the item animator is still taking out have no adapter position: only the shown
    // items count, in their order.
    return (0 until childCount).map { getChildAt(it) }
        .filter { getChildAdapterPosition(it) != RecyclerView.NO_POSITION }
        .sortedBy { getChildAdapterPosition(it) }
}
